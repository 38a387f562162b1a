/*
 * Zástupná náhrada (stand-in) za rozhraní oracle.jdbc.OracleCallableStatement ovladače Oracle JDBC.
 * Obsahuje jen metodu, kterou projekt volá; vytváří ji OracleDriver.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface OracleCallableStatement extends CallableStatement {
    /** Vrátí kurzor (refcursor) z výstupního parametru na dané pozici. */
    ResultSet getCursor(int parameterIndex) throws SQLException;
}
