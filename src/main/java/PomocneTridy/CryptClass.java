package PomocneTridy;

/**
 * Třída, která vydává heslo k databázi
 * 
 */
public class CryptClass {
    /**
     * Šifrované heslo ani klíč nejsou v repozitáři; heslo se bere z nastavení DATABAZE_HESLO.
     * @return heslo k databázi, nebo null, když nastavení chybí (server důvěřuje místnímu připojení)
     */
    public static String desifrujHeslo() {
        return System.getenv("DATABAZE_HESLO");
    }
}
