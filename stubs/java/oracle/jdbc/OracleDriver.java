/*
 * Zástupná náhrada (stand-in) za ovladač oracle.jdbc.OracleDriver. Server Oracle zde není k dispozici,
 * proto tento ovladač přijímá adresy jdbc:oracle:thin:@server:port:sid a předává SQL ovladači
 * PostgreSQL JDBC. Připojuje se k serveru PostgreSQL podle nastavení PGHOST a PGPORT (výchozí
 * localhost:5432), k databázi pojmenované jako SID, se stejným uživatelem a heslem.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Host and port written in the URL are ignored, and only the text after the last colon is
        // used, as the database name. So "jdbc:oracle:thin:@srv:1521:ORCL" opens database ORCL on
        // the PGHOST server, whereas the Oracle driver would contact srv on port 1521.
        String sid = url.substring(url.lastIndexOf(':') + 1);
        String host = System.getenv().getOrDefault("PGHOST", "localhost");
        String port = System.getenv().getOrDefault("PGPORT", "5432");
        Connection spojeni = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/" + sid, info);
        // kurzor (refcursor) v PostgreSQL žije jen uvnitř transakce
        spojeni.setAutoCommit(false);
        // Unlike Oracle connections, which start in auto-commit mode as JDBC requires, connections
        // from this stub need an explicit commit before their changes persist.
        return (Connection) obal(spojeni, Connection.class, (metoda, argumenty) -> {
            Object vysledek = metoda.invoke(spojeni, argumenty);
            if (metoda.getName().equals("prepareCall")) {
                CallableStatement cs = (CallableStatement) vysledek;
                return obal(cs, OracleCallableStatement.class, (m, a) -> m.getName().equals("getCursor")
                        ? cs.getObject((Integer) a[0], ResultSet.class) : m.invoke(cs, a));
            }
            return vysledek;
        });
    }

    private interface Volani {
        Object proved(Method metoda, Object[] argumenty) throws Exception;
    }

    private static Object obal(Object cil, Class<?> rozhrani, Volani volani) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[]{rozhrani}, (proxy, metoda, argumenty) -> {
            try {
                return volani.proved(metoda, argumenty);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
