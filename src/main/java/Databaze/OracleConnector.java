package Databaze;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Třída, která drží jedno spojení s databází Oracle
 * 
 */
public class OracleConnector {
    private static Connection spojeni;

    /**
     * Otevře spojení s databází; nové volání nahradí předchozí spojení
     * @param server  adresa databázového serveru
     * @param port    port databázového serveru
     * @param sid     název databáze
     * @param login   login uživatele databáze
     * @param heslo   heslo k loginu
     * @throws SQLException při nedostupné databázi nebo chybném loginu či hesle
     */
    public static void setUpConnection(String server, int port, String sid, String login, String heslo) throws SQLException {
        try {
            Class.forName("oracle.jdbc.OracleDriver");
        } catch (ClassNotFoundException ex) {
            throw new SQLException("Ovladač Oracle JDBC nebyl nalezen", ex);
        }
        Connection nove = DriverManager.getConnection("jdbc:oracle:thin:@" + server + ":" + port + ":" + sid, login, heslo);
        closeConnection(false);
        spojeni = nove;
    }

    public static Connection getConnection() {
        return spojeni;
    }

    /**
     * Uzavře spojení s databází
     * @param commit true - potvrdí transakci, false - odvolá ji
     * @throws SQLException při chybě uzavření spojení
     */
    public static void closeConnection(boolean commit) throws SQLException {
        if (spojeni != null && !spojeni.isClosed()) {
            if (commit) {
                spojeni.commit();
            } else {
                spojeni.rollback();
            }
            spojeni.close();
        }
    }
}
