/*
 * Reads the data a product-selection screen works with from an Oracle database and returns it as
 * lists, maps or model objects. Every query method fetches the shared connection from
 * OracleConnector, which the constructor sets up through myInit, so a helper must be built before
 * any query runs. Each method runs either a SELECT on a view or a stored function that returns a
 * cursor as its OUT parameter 1, turns the rows into values, and then closes the result set and
 * statement while leaving the connection open. Several methods call a function once per technology
 * and fold all rows into one min/max map or one list without repeats.
 */
package Databaze;

import ObjektoveTridy.Lokace;
import ObjektoveTridy.Produkt;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class DatabaseHelper {
    /**
     * The constructor only delegates to the static myInit, so the connection is shared by all
     * helpers, and each new helper runs setUpConnection again with its own credentials.
     */
    public DatabaseHelper(String login, String pswd) throws SQLException {
        myInit(login, pswd);
    }

    /**
     * Zprovozní OracleConnector
     * @param login      Login uživatele databáze
     * @param pswd       Heslo k loginu
     * @throws SQLException Při nesprávně zadaném loginu nebo paswordu je tato vyhozena metoda setUpConnection z OracleConnector
     */
    public static void myInit(String login, String pswd) throws SQLException {
        //Připojení k db
        OracleConnector.setUpConnection("db-server.example", 1521, "IDAS", login, pswd);
    }

    public ArrayList<Double> dejNejnizsiANejvyssiCenuProduktu() throws SQLException {
        ArrayList<Double> cenyProduktu = new ArrayList<>();
        // The shared connection is not closed here because every later call reuses it; only the
        // statement and result set belong to this method.
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM NEJDRAZSI_A_NEJLEVNEJSI_PRODUKT");
        ResultSet rset = stmt.executeQuery();

        // Values go in pairs, cheapest then dearest, for each view row: one row gives [min, max],
        // and no rows give an empty list.
        while (rset.next()) {
            cenyProduktu.add(rset.getDouble("NEJLEVNEJSI_PRODUKT"));
            cenyProduktu.add(rset.getDouble("NEJDRAZSI_PRODUKT"));
        }
        // The result set is closed before the statement that produced it.
        rset.close();
        stmt.close();
        return cenyProduktu;
    }

    /**
     * Same pair layout as the price method: smallest data volume at index 0, largest at index 1
     * for a one-row view.
     */
    public ArrayList<Double> dejNejmensiANejvetsiObjemDatProduktu() throws SQLException {
        ArrayList<Double> objemyDat = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM NEJMENSI_A_NEJVETSI_OBJEM_DAT_PRODUKTU");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            objemyDat.add(rset.getDouble("NEJMENSI_OBJEM_DAT"));
            objemyDat.add(rset.getDouble("NEJVETSI_OBJEM_DAT"));
        }
        rset.close();
        stmt.close();
        return objemyDat;
    }
    /**
     * Returns the download speed pair as stored in the view, without the rounding that
     * dejNamereneHodnotyLokace applies.
     */
    public ArrayList<Double> dejNejmensiANejvetsiRychlostDownloadu() throws SQLException {
        ArrayList<Double> rychlostiD = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM NEJMENSI_A_NEJVETSI_RYCHLOST_DOWNLOADU");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            rychlostiD.add(rset.getDouble("NEJMENSI_RYCHLOST_D"));
            rychlostiD.add(rset.getDouble("NEJVETSI_RYCHLOST_D"));
        }
        rset.close();
        stmt.close();
        return rychlostiD;
    }
    /**
     * Upload counterpart of the download method, with the same pair layout and empty result on an
     * empty view.
     */
    public ArrayList<Double> dejNejmensiANejvetsiRychlostUploadu() throws SQLException {
        ArrayList<Double> rychlostiU = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM NEJMENSI_A_NEJVETSI_RYCHLOST_UPLOADU");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            rychlostiU.add(rset.getDouble("NEJMENSI_RYCHLOST_U"));
            rychlostiU.add(rset.getDouble("NEJVETSI_RYCHLOST_U"));
        }
        rset.close();
        stmt.close();
        return rychlostiU;
    }
    /**
     * Latency pair with the smallest value first, read directly as doubles.
     */
    public ArrayList<Double> dejNejmensiANejvetsiLatence() throws SQLException {
        ArrayList<Double> latence = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM NEJMENSI_A_NEJVETSI_LATENCE");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            latence.add(rset.getDouble("NEJMENSI_LATENCE"));
            latence.add(rset.getDouble("NEJVETSI_LATENCE"));
        }
        rset.close();
        stmt.close();
        return latence;
    }
    /**
     * Builds one Lokace per view row from city name, location name, latitude and longitude, in the
     * order the view returns them.
     */
    public ArrayList<Lokace> dejPopisLokaci() throws SQLException {
        ArrayList<Lokace> lokace = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM POPIS_LOKACI");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            lokace.add(new Lokace(rset.getString("NAZEV_MESTA"),rset.getString("NAZEV_LOKACE"),rset.getDouble("ZEMEPISNA_SIRKA"),rset.getDouble("ZEMEPISNA_DELKA")));
        }
        rset.close();
        stmt.close();
        return lokace;
    }
    /**
     * Price and data volume are read with getInt, so each Produkt gets integer values for them.
     */
    public ArrayList<Produkt> dejProdukty() throws SQLException {
        ArrayList<Produkt> produkty = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT * FROM PRODUKT");
        ResultSet rset = stmt.executeQuery();

        while (rset.next()) {
            produkty.add(new Produkt(rset.getString("OPERATOR"),rset.getString("NAZEV_PRODUKTU"),rset.getInt("CENA"),rset.getInt("OBJEM_DAT")));
        }
        rset.close();
        stmt.close();
        return produkty;
    }
    public ArrayList<String> dejMesta() throws SQLException{
        ArrayList<String> mesta = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        // DISTINCT and ORDER BY in the query make the list sorted and free of repeated city names.
        PreparedStatement stmt = conn.prepareStatement("SELECT DISTINCT NAZEV_MESTA FROM MESTO ORDER BY NAZEV_MESTA");
        ResultSet rset = stmt.executeQuery();
        while (rset.next()) {
            mesta.add(rset.getString("NAZEV_MESTA"));
        }
        rset.close();
        stmt.close();
        return mesta;
    }
    public ArrayList<String> dejTypyPausalu() throws SQLException{
        ArrayList<String> pausaly = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        // Gives the sorted, distinct tariff descriptions; dejExtremyProduktu treats the literal
        // "Nerozhoduje" specially, so that text matters if it comes from here.
        PreparedStatement stmt = conn.prepareStatement("SELECT DISTINCT POPIS FROM PAUSAL ORDER BY POPIS");
        ResultSet rset = stmt.executeQuery();
        while (rset.next()) {
            pausaly.add(rset.getString("POPIS"));
        }
        rset.close();
        stmt.close();
        return pausaly;
    }
    public ArrayList<String> dejNazvyTechnologii() throws SQLException{
        ArrayList<String> technologie = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        // Sorted distinct technology names; the methods taking a technology list call their stored
        // function once per entry.
        PreparedStatement stmt = conn.prepareStatement("SELECT DISTINCT NAZEV_TECHNOLOGIE FROM DATOVA_TECHNOLOGIE ORDER BY NAZEV_TECHNOLOGIE");
        ResultSet rset = stmt.executeQuery();
        while (rset.next()) {
            technologie.add(rset.getString("NAZEV_TECHNOLOGIE"));
        }
        rset.close();
        stmt.close();
        return technologie;
    }

    public ArrayList<String> dejLokaceMesta(String mesto) throws SQLException{
        ArrayList<String> lokace = new ArrayList<>();

        Connection conn = OracleConnector.getConnection();
        // JDBC escape syntax for a function call: placeholder 1 is the returned value, placeholder
        // 2 the city name.
        CallableStatement cs = conn.prepareCall("{? = call LOKACE_MESTA(?)}");
        cs.setString(2, mesto);
        // The return slot must be registered as an Oracle cursor before execute, or getCursor has
        // nothing to read.
        cs.registerOutParameter(1,OracleTypes.CURSOR);

        cs.execute();

        // getCursor exists only on the Oracle driver's statement type, hence the cast; column 1 of
        // the cursor holds the location names.
        ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);
        while (rset.next()) {
            lokace.add(rset.getString(1));
        }
        rset.close();
        cs.close();
        return lokace;
    }
    public Lokace dejNamereneHodnotyLokace(String mesto, String lokace) throws SQLException{
        // Starts from a Lokace holding only the two names; each cursor row then adds one set of
        // measured values through setNamereneHodnoty.
        Lokace lokaceOut = new Lokace(mesto,lokace);

        Connection conn = OracleConnector.getConnection();
        CallableStatement cs = conn.prepareCall("{? = call NAMERENE_HODNOTY_MISTA(?,?)}");
        cs.setString(2, mesto);
        cs.setString(3, lokace);
        cs.registerOutParameter(1,OracleTypes.CURSOR);

        cs.execute();

        ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);
        while (rset.next()) {
            // hodnoty technologie EDGE se přepočítávají jiným násobkem
            int jednotky = 0;
            // Column 2 holds the technology name; its value decides the scaling applied to columns
            // 3 and 4.
            if (rset.getString(2).equals("EDGE")){
                jednotky = 100000;
            }else{
                jednotky = 100;
            }
            // Columns 3 and 4 become round(value*jednotky)/100: with 100, 12.3456 gives 1234.56,
            // rounds to 1235 and yields 12.35; with EDGE's 100000, 0.0123456 gives 1234.56 and
            // also yields 12.35, i.e. scaled by 1000 and rounded to two decimals. Column 5 is
            // passed unchanged.
            lokaceOut.setNamereneHodnoty(rset.getString(1),rset.getString(2),Math.round(rset.getDouble(3)*jednotky)/(double)100,Math.round(rset.getDouble(4)*jednotky)/(double)100,rset.getDouble(5));
        }
        rset.close();
        cs.close();
        return lokaceOut;
    }
    /**
     * Merges the extremes of every listed technology into one map keyed min_d, max_d, min_u,
     * max_u, min_l and max_l; an empty technology list or no rows at all leave the map empty, so
     * get on it returns null.
     */
    public Hashtable<String,Double> dejRychlostniExtremyLokace(String mesto, String lokace, ArrayList<String> technologie) throws SQLException{
        Hashtable<String, Double> hodnoty = new Hashtable<>();
        Connection conn = OracleConnector.getConnection();


        for (int i = 0; i < technologie.size(); i++){
            // A new statement is prepared and closed on every iteration, one stored call per
            // technology.
            CallableStatement cs = conn.prepareCall("{? = call EXTREMY_DUL_LOKACE(?,?,?)}");
            cs.setString(2, mesto);
            cs.setString(3, lokace);
            cs.setString(4, technologie.get(i));
            cs.registerOutParameter(1,OracleTypes.CURSOR);
            cs.execute();
            ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);

            while (rset.next()) {
                // The first row seen, from any technology, seeds all six keys; later rows can only
                // lower a min or raise a max. Example: download minima 5 then 3 leave min_d at 3,
                // maxima 40 then 30 leave max_d at 40.
                if (hodnoty.isEmpty()){
                    hodnoty.put("min_d",rset.getDouble(1));
                    hodnoty.put("max_d",rset.getDouble(2));
                    hodnoty.put("min_u",rset.getDouble(3));
                    hodnoty.put("max_u",rset.getDouble(4));
                    hodnoty.put("min_l",rset.getDouble(5));
                    hodnoty.put("max_l",rset.getDouble(6));
                }else{
                    if(rset.getDouble(1) < hodnoty.get("min_d")){
                        hodnoty.replace("min_d",rset.getDouble(1));
                    }
                    if(rset.getDouble(2) > hodnoty.get("max_d")){
                        hodnoty.replace("max_d",rset.getDouble(2));
                    }
                    if(rset.getDouble(3) < hodnoty.get("min_u")){
                        hodnoty.replace("min_u",rset.getDouble(3));
                    }
                    if(rset.getDouble(4) > hodnoty.get("max_u")){
                        hodnoty.replace("max_u",rset.getDouble(4));
                    }
                    if(rset.getDouble(5) < hodnoty.get("min_l")){
                        hodnoty.replace("min_l",rset.getDouble(5));
                    }
                    if(rset.getDouble(6) > hodnoty.get("max_l")){
                        hodnoty.replace("max_l",rset.getDouble(6));
                    }
                }

            }
            rset.close();
            cs.close();
        }

        return hodnoty;
    }
    /**
     * Runs VHODNE_PRODUKTY once per technology with the same filters and collects every matching
     * product in order of first appearance.
     */
    public ArrayList<Produkt> dejVhodneProdukty(String nazevMesta, String nazevLokace, double download, double upload, double latence, double cena, double objem_dat, String pausal, ArrayList<String> technologie) throws SQLException{
        ArrayList<Produkt> produkty = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        for (int i = 0; i < technologie.size(); i++){
            CallableStatement cs = conn.prepareCall("{? = call VHODNE_PRODUKTY(?,?,?,?,?,?,?,?,?)}");
            cs.setString(2, nazevMesta);
            cs.setString(3, nazevLokace);
            cs.setDouble(4, download);
            cs.setDouble(5, upload);
            cs.setDouble(6, latence);
            // Placeholder 7 receives the data volume and 8 the price, the reverse of the Java
            // parameter order, so this binding must match the stored function's signature.
            cs.setDouble(7, objem_dat);
            cs.setDouble(8, cena);
            cs.setString(9, technologie.get(i));
            cs.setString(10, pausal);

            cs.registerOutParameter(1,OracleTypes.CURSOR);
            cs.execute();
            ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);
            while (rset.next()) {
                Produkt produkt = new Produkt(rset.getString(1),rset.getString(2),rset.getInt(3),rset.getInt(4));
                // Repeats across technologies are dropped through List.contains, which compares
                // with Produkt.equals.
                if(!produkty.contains(produkt)){
                    produkty.add(produkt);
                }
            }
            rset.close();
            cs.close();
        }
        return produkty;
    }
    /**
     * Returns min_cena, max_cena, min_objem and max_objem; if neither query yields a row the map
     * is empty.
     */
    public Hashtable<String,Double> dejExtremyProduktu(String pausal) throws SQLException{
        Hashtable<String, Double> hodnoty = new Hashtable<>();
        Connection conn = OracleConnector.getConnection();
        // Only the exact text "Nerozhoduje" loads the view's overall extremes first, so they act
        // as the starting min/max.
        if(pausal.equals("Nerozhoduje")){
            PreparedStatement stmt = conn.prepareStatement("SELECT * FROM MIN_A_MAX_CENY_A_OBJEMU");
            ResultSet rset = stmt.executeQuery();
            while (rset.next()){
                hodnoty.put("min_cena",rset.getDouble(1));
                hodnoty.put("max_cena",rset.getDouble(2));
                hodnoty.put("min_objem",rset.getDouble(3));
                hodnoty.put("max_objem",rset.getDouble(4));
            }
            rset.close();
            stmt.close();
        }
        // The stored function runs in both cases; its rows either seed an empty map or only widen
        // the existing range. Example: view min_cena 200, function row 150 gives 150, while a row
        // of 250 leaves 200.
        CallableStatement cs = conn.prepareCall("{? = call EXTREMNI_CENY_A_OBJEMY_DAT_PRODUKTU(?)}");
        cs.setString(2, pausal);
        cs.registerOutParameter(1,OracleTypes.CURSOR);
        cs.execute();
        ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);
        while (rset.next()) {
            if (hodnoty.isEmpty()){
                hodnoty.put("min_cena",rset.getDouble(1));
                hodnoty.put("max_cena",rset.getDouble(2));
                hodnoty.put("min_objem",rset.getDouble(3));
                hodnoty.put("max_objem",rset.getDouble(4));
            }else{
                if(rset.getDouble(1) < hodnoty.get("min_cena")){
                    hodnoty.replace("min_cena",rset.getDouble(1));
                }
                if(rset.getDouble(2) > hodnoty.get("max_cena")){
                    hodnoty.replace("max_cena",rset.getDouble(2));
                }
                if(rset.getDouble(3) < hodnoty.get("min_objem")){
                    hodnoty.replace("min_objem",rset.getDouble(3));
                }
                if(rset.getDouble(4) > hodnoty.get("max_objem")){
                    hodnoty.replace("max_objem",rset.getDouble(4));
                }
            }
        }
        rset.close();
        cs.close();
        return hodnoty;
    }
    /**
     * Products come back in cursor order, one Produkt per row, with no repeat check, unlike
     * dejVhodneProdukty.
     */
    public ArrayList<Produkt> dejAlternativniProdukty(String nazevMesta, String nazevLokace, String pausal) throws SQLException{
        ArrayList<Produkt> produkty = new ArrayList<>();
        Connection conn = OracleConnector.getConnection();
        CallableStatement cs = conn.prepareCall("{? = call ALTERNATIVNI_PRODUKTY(?)}");
        // Only the tariff text is bound; the function has a single input placeholder.
        cs.setString(2, pausal);
        cs.registerOutParameter(1,OracleTypes.CURSOR);
        cs.execute();
        ResultSet rset = ((OracleCallableStatement)cs).getCursor(1);
        while (rset.next()) {
            Produkt produkt = new Produkt(rset.getString(1),rset.getString(2),rset.getInt(3),rset.getInt(4));
            produkty.add(produkt);
        }
        rset.close();
        cs.close();
        return produkty;
    }
}
