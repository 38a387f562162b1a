/*
 * Checks query results of DatabaseHelper against a fixed data set: slider bounds, lookup lists,
 * per-location measurements, product filtering and the closing of statements. One helper is
 * created before all tests and shared by them, and every expected number depends on that data set,
 * so changing the data means updating these values.
 */
package Databaze;

import ObjektoveTridy.Lokace;
import ObjektoveTridy.NamereneHodnoty;
import ObjektoveTridy.Produkt;
import PomocneTridy.CryptClass;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DatabaseHelper proti databázi IDAS připravené skriptem stubs/priprav_databazi.sh.
 */
public class DatabaseHelperTest {
    private static DatabaseHelper dh;

    @BeforeClass
    public static void pripoj() throws SQLException {
        // The password comes from CryptClass and may be null when DATABAZE_HESLO is not set.
        dh = new DatabaseHelper("ST00000", CryptClass.desifrujHeslo());
    }

    /**
     * Reduces products to their names so that ordered expectations stay readable.
     */
    private static List<String> nazvy(List<Produkt> produkty) {
        return produkty.stream().map(Produkt::getPausal).collect(Collectors.toList());
    }

    @Test
    public void hraniceSlideru() throws SQLException {
        // Each bound pair is [min, max] as Doubles, even for integer prices. These are global
        // extremes over all locations, wider than the per-location slider ranges that the window
        // tests expect.
        assertEquals(Arrays.asList(249.0, 999.0), dh.dejNejnizsiANejvyssiCenuProduktu());
        assertEquals(Arrays.asList(1024.0, 10240.0), dh.dejNejmensiANejvetsiObjemDatProduktu());
        assertEquals(Arrays.asList(0.1458, 78.6), dh.dejNejmensiANejvetsiRychlostDownloadu());
        assertEquals(Arrays.asList(0.0587, 24.8), dh.dejNejmensiANejvetsiRychlostUploadu());
        assertEquals(Arrays.asList(17.0, 252.0), dh.dejNejmensiANejvetsiLatence());
    }

    @Test
    public void ciselniky() throws SQLException {
        // The expected lists are in alphabetical order, so these assertions also check how each
        // lookup is sorted.
        assertEquals(Arrays.asList("Hradec Králové", "Pardubice"), dh.dejMesta());
        assertEquals(Arrays.asList("Mobilní internet", "Neomezená data", "Tarif s daty"), dh.dejTypyPausalu());
        assertEquals(Arrays.asList("EDGE", "HSPA", "LTE"), dh.dejNazvyTechnologii());
        ArrayList<Lokace> lokace = dh.dejPopisLokaci();
        assertEquals(4, lokace.size());
        Lokace univerzita = lokace.stream().filter(l -> l.getNazevLokace().equals("Univerzita")).findFirst().get();
        assertEquals("Pardubice", univerzita.getNazevMesta());
        // A delta of 0 demands the exact stored coordinate.
        assertEquals(50.0347, univerzita.getZemepisnaSirka(), 0);
        assertEquals(15.7676, univerzita.getZemepisnaDelka(), 0);
    }

    @Test
    public void lokaceMesta() throws SQLException {
        assertEquals(Arrays.asList("Hlavní nádraží", "Univerzita"), dh.dejLokaceMesta("Pardubice"));
        // An unknown city yields an empty list, not null.
        assertEquals(0, dh.dejLokaceMesta("Brno").size());
    }

    @Test
    public void namereneHodnotyLokaceSEdgePrepocitanym() throws SQLException {
        Lokace lokace = dh.dejNamereneHodnotyLokace("Pardubice", "Hlavní nádraží");
        ArrayList<NamereneHodnoty> hodnoty = lokace.getAllNamereneHodnoty();
        assertEquals(Arrays.asList("O2", "T-Mobile", "Vodafone"), hodnoty.stream().map(NamereneHodnoty::getOperator).collect(Collectors.toList()));
        // Index 0 is the first operator in the helper's result order, which Lokace preserves.
        NamereneHodnoty o2 = hodnoty.get(0);
        // EDGE 0.1634 Mbit/s se ukazuje v kbit/s
        assertEquals(163.4, o2.getDownloadEDGE(), 1e-9);
        assertEquals(65.5, o2.getUploadEDGE(), 1e-9);
        assertEquals(230.0, o2.getLatenceEDGE(), 0);
        assertEquals(7.1, o2.getDownloadHSPA(), 1e-9);
        assertEquals(10.4, o2.getUploadLTE(), 1e-9);
        assertEquals(30.0, o2.getLatenceLTE(), 0);
    }

    @Test
    public void rychlostniExtremyPresViceTechnologii() throws SQLException {
        // Extremes are taken over HSPA and LTE together and returned under the keys min_d, max_d,
        // min_u, max_u, min_l and max_l.
        Hashtable<String, Double> extremy = dh.dejRychlostniExtremyLokace("Pardubice", "Univerzita", new ArrayList<>(Arrays.asList("HSPA", "LTE")));
        assertEquals(5.8, extremy.get("min_d"), 0);
        assertEquals(66.2, extremy.get("max_d"), 0);
        assertEquals(1.5, extremy.get("min_u"), 0);
        assertEquals(19.8, extremy.get("max_u"), 0);
        assertEquals(21.0, extremy.get("min_l"), 0);
        assertEquals(67.0, extremy.get("max_l"), 0);
        // With no technology selected, the table is empty rather than filled with zeros.
        assertTrue(dh.dejRychlostniExtremyLokace("Pardubice", "Univerzita", new ArrayList<>()).isEmpty());
    }

    @Test
    public void vhodneProdukty() throws SQLException {
        // After city and location, the arguments are: minimum download, minimum upload, maximum
        // latency, maximum price, minimum data volume, tariff type and technologies. Here 1000 ms
        // and 1000 Kč lie above every stored value, so they impose no limit.
        ArrayList<String> vse = new ArrayList<>(Arrays.asList("EDGE", "HSPA", "LTE"));
        // download alespoň 8 Mbit/s: přes HSPA O2 a T-Mobile, přes LTE navíc Vodafone; každý produkt jednou
        assertEquals(Arrays.asList("Mobilní internet 3 GB", "Internet v mobilu 5 GB", "Mobilní internet 10 GB", "Datový balíček 2 GB"),
                nazvy(dh.dejVhodneProdukty("Hradec Králové", "Hlavní nádraží", 8, 0, 1000, 1000, 0, "Mobilní internet", new ArrayList<>(Arrays.asList("HSPA", "LTE")))));
        // cena nejvýše 450 Kč a objem alespoň 2000 MB, jen jeden typ paušálu
        assertEquals(Arrays.asList("Tarif S"),
                nazvy(dh.dejVhodneProdukty("Hradec Králové", "Hlavní nádraží", 0, 0, 1000, 450, 2000, "Tarif s daty", vse)));
        // latence nejvýše 20 ms nikdo nenaměřil
        assertTrue(dh.dejVhodneProdukty("Hradec Králové", "Hlavní nádraží", 0, 0, 20, 1000, 0, "Nerozhoduje", vse).isEmpty());
    }

    @Test
    public void extremyProduktu() throws SQLException {
        // Nerozhoduje gives the same bounds as the unfiltered limits in hraniceSlideru, while a
        // concrete type narrows them; for example, Tarif s daty gives 349..599 Kč and 1024..8192
        // MB.
        Hashtable<String, Double> vse = dh.dejExtremyProduktu("Nerozhoduje");
        assertEquals(249.0, vse.get("min_cena"), 0);
        assertEquals(999.0, vse.get("max_cena"), 0);
        assertEquals(1024.0, vse.get("min_objem"), 0);
        assertEquals(10240.0, vse.get("max_objem"), 0);
        Hashtable<String, Double> tarify = dh.dejExtremyProduktu("Tarif s daty");
        assertEquals(349.0, tarify.get("min_cena"), 0);
        assertEquals(599.0, tarify.get("max_cena"), 0);
        assertEquals(1024.0, tarify.get("min_objem"), 0);
        assertEquals(8192.0, tarify.get("max_objem"), 0);
    }

    @Test
    public void alternativniProdukty() throws SQLException {
        // Products compare by value through Produkt.equals. The three unlimited offers come
        // ordered by price, 899, 949 and 999, each with data volume 0, and Nerozhoduje returns all
        // 11 products.
        assertEquals(Arrays.asList(new Produkt("O2", "Neomezený internet", 899, 0), new Produkt("Vodafone", "Red Neomezeně", 949, 0),
                new Produkt("T-Mobile", "Neomezená data Plus", 999, 0)), dh.dejAlternativniProdukty("Pardubice", "Univerzita", "Neomezená data"));
        assertEquals(11, dh.dejAlternativniProdukty("Pardubice", "Univerzita", "Nerozhoduje").size());
    }

    @Test
    public void kazdyDotazSeUzavre() throws Exception {
        // The static connection field is swapped through reflection for a dynamic proxy that
        // forwards every Connection call and records its result as a Statement, so each statement
        // the helper creates can be inspected afterwards.
        Field pole = OracleConnector.class.getDeclaredField("spojeni");
        pole.setAccessible(true);
        Connection spojeni = (Connection) pole.get(null);
        List<Statement> dotazy = new ArrayList<>();
        pole.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class}, (proxy, metoda, argumenty) -> {
            Object vysledek = metoda.invoke(spojeni, argumenty);
            dotazy.add((Statement) vysledek);
            return vysledek;
        }));
        // The finally block puts the real connection back, so a failing query cannot leave the
        // proxy in place for later tests.
        try {
            dh.dejNejnizsiANejvyssiCenuProduktu();
            dh.dejNejmensiANejvetsiObjemDatProduktu();
            dh.dejNejmensiANejvetsiRychlostDownloadu();
            dh.dejNejmensiANejvetsiRychlostUploadu();
            dh.dejNejmensiANejvetsiLatence();
            dh.dejPopisLokaci();
            dh.dejProdukty();
            dh.dejMesta();
            dh.dejTypyPausalu();
            dh.dejNazvyTechnologii();
            dh.dejExtremyProduktu("Nerozhoduje");
        } finally {
            pole.set(null, spojeni);
        }
        // The eleven helper calls must create exactly twelve statements in total, and every one of
        // them must be closed by the time the calls finish.
        assertEquals(12, dotazy.size());
        for (Statement dotaz : dotazy) {
            assertTrue(dotaz.isClosed());
        }
    }
}
