/*
 * Zástupná náhrada (stand-in) za třídu oracle.jdbc.OracleTypes ovladače Oracle JDBC.
 * Obsahuje jen konstantu, kterou projekt volá.
 */
package oracle.jdbc;

import java.sql.Types;

public class OracleTypes {
    /** Typ výstupního parametru s kurzorem; ovladač PostgreSQL jej přijímá pro refcursor. */
    public static final int CURSOR = Types.REF_CURSOR;
}
