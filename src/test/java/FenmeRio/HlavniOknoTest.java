/*
 * Drives the main window loaded from FXMLDocument.fxml against the fixed data set: default
 * contents, reactions to changes of city, location, technology and tariff type, the coupling of
 * checkboxes and sliders, and the right-click reset. Each test loads a fresh window in nacti,
 * finds controls by fx:id through prvek, performs UI actions through naFx and compares slider
 * bounds with per-location measurement extremes.
 */
package FenmeRio;

import Databaze.OracleConnector;
import PomocneTridy.JavaFxTestu;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static PomocneTridy.JavaFxTestu.naFx;
import static PomocneTridy.JavaFxTestu.pockej;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hlavní okno tak, jak jej sestaví FXMLLoader, proti databázi připravené skriptem stubs/priprav_databazi.sh.
 */
public class HlavniOknoTest {
    /**
     * Root of the window loaded for the current test; nacti replaces it before each test.
     */
    private Parent okno;

    @BeforeClass
    public static void spust() throws Exception {
        JavaFxTestu.spust();
    }

    @Before
    public void nacti() throws Exception {
        // A new Stage per test means every test starts from the window's initial state.
        okno = naFx(() -> {
            Parent koren = FXMLLoader.load(FXMLDocumentController.class.getResource("FXMLDocument.fxml"));
            Stage stage = new Stage();
            stage.setScene(new Scene(koren));
            stage.show();
            return koren;
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T prvek(String id) {
        // Looks nodes up by CSS id selector and returns null when none matches. The unchecked cast
        // fails only where the caller uses the node as the wrong type.
        return (T) okno.lookup("#" + id);
    }

    private void rozsah(String slider, double min, double max) throws Exception {
        Slider s = prvek(slider);
        // Slider bounds are read through naFx and compared exactly, with a delta of 0.
        assertEquals(slider + " min", min, naFx(s::getMin), 0);
        assertEquals(slider + " max", max, naFx(s::getMax), 0);
    }

    private boolean mapaUkazuje(String sirka, String delka) throws Exception {
        WebView mapa = prvek("webViewMapa");
        // Both coordinates must appear in the text of the page element pozice. The check is by
        // substring, so 50.2139 would also match 50.21391.
        return pockej(() -> {
            Object text = mapa.getEngine().executeScript("document.getElementById('pozice').textContent");
            return String.valueOf(text).contains(sirka) && String.valueOf(text).contains(delka);
        });
    }

    private void vseVypnuto() {
        // Default state: all five criteria checkboxes are unchecked and all five sliders are
        // disabled.
        for (String id : Arrays.asList("cenaCheckBox", "objemDatCheckBox", "rychlostDCheckBox", "rychlostUCheckBox", "latenceCheckBox")) {
            assertFalse(id, ((CheckBox) prvek(id)).isSelected());
        }
        for (String id : Arrays.asList("cenaSlider", "objemDatSlider", "downloadSlider", "uploadSlider", "latenceSlider")) {
            assertTrue(id, ((Slider) prvek(id)).isDisabled());
        }
    }

    @Test
    public void startNaplniOkno() throws Exception {
        ComboBox<String> mesta = prvek("mestaComboBox");
        ComboBox<String> lokace = prvek("lokaceComboBox");
        ComboBox<String> pausal = prvek("pausalComboBox");
        ListView<String> technologie = prvek("datoveTechnologieListView");
        // The first city and its first location are preselected, and the tariff-type list is the
        // database types with Nerozhoduje put in front.
        assertEquals(Arrays.asList("Hradec Králové", "Pardubice"), mesta.getItems());
        assertEquals("Hradec Králové", mesta.getValue());
        assertEquals(Arrays.asList("Hlavní nádraží", "Velké náměstí"), lokace.getItems());
        assertEquals("Hlavní nádraží", lokace.getValue());
        assertEquals(Arrays.asList("Nerozhoduje", "Mobilní internet", "Neomezená data", "Tarif s daty"), pausal.getItems());
        assertEquals("Nerozhoduje", pausal.getValue());
        assertEquals(Arrays.asList("EDGE", "HSPA", "LTE"), technologie.getItems());
        rozsah("cenaSlider", 249, 999);
        rozsah("objemDatSlider", 1024, 10240);
        // Download bounds of 0.1523..61.8 are narrower than the global 0.1458..78.6 in
        // DatabaseHelperTest, so the sliders follow the measurements of the selected location.
        rozsah("downloadSlider", 0.1523, 61.8);
        rozsah("uploadSlider", 0.0618, 18.7);
        rozsah("latenceSlider", 22, 240);
        vseVypnuto();
        assertTrue(mapaUkazuje("50.2139", "15.8136"));
    }

    @Test
    public void zmenaMestaNactePoslednimistaAMapu() throws Exception {
        ComboBox<String> mesta = prvek("mestaComboBox");
        ComboBox<String> lokace = prvek("lokaceComboBox");
        assertTrue(mapaUkazuje("50.2139", "15.8136"));
        // Changing the city replaces the location list, selects its first entry and recomputes the
        // ranges.
        naFx(() -> { mesta.getSelectionModel().select("Pardubice"); return null; });
        assertEquals(Arrays.asList("Hlavní nádraží", "Univerzita"), lokace.getItems());
        assertEquals("Hlavní nádraží", lokace.getValue());
        // The minimum 0.1634 is the same EDGE download that the results table shows as 163.4
        // kbit/s, so the sliders stay in Mbit/s.
        rozsah("downloadSlider", 0.1634, 78.6);
        rozsah("uploadSlider", 0.0655, 24.8);
        rozsah("latenceSlider", 17, 230);
        assertTrue(mapaUkazuje("50.0323", "15.7569"));
    }

    @Test
    public void zmenaMistaPosuneMapuAPrepocitaRozsahy() throws Exception {
        ComboBox<String> lokace = prvek("lokaceComboBox");
        assertTrue(mapaUkazuje("50.2139", "15.8136"));
        // Selecting another location moves the map and gives new download and latency ranges.
        naFx(() -> { lokace.getSelectionModel().select("Velké náměstí"); return null; });
        rozsah("downloadSlider", 0.1702, 72.4);
        rozsah("latenceSlider", 19, 220);
        assertTrue(mapaUkazuje("50.2103", "15.8327"));
    }

    @Test
    public void vyberTechnologiiPrepocitaRozsahy() throws Exception {
        ListView<String> technologie = prvek("datoveTechnologieListView");
        // With only LTE selected, the ranges shrink to the LTE measurements; for example, download
        // becomes 35.2..61.8.
        naFx(() -> { technologie.getSelectionModel().select("LTE"); return null; });
        rozsah("downloadSlider", 35.2, 61.8);
        rozsah("uploadSlider", 9.6, 18.7);
        rozsah("latenceSlider", 22, 31);
        naFx(() -> { technologie.getSelectionModel().select("HSPA"); return null; });
        // After HSPA is selected, the download minimum drops to 6.9 while the maximum stays at
        // 61.8.
        rozsah("downloadSlider", 6.9, 61.8);
        rozsah("latenceSlider", 22, 62);
    }

    @Test
    public void jedineMereniTechnologieDaPrazdnyRozsahBezChyby() throws Exception {
        ListView<String> technologie = prvek("datoveTechnologieListView");
        List<Throwable> chyby = new ArrayList<>();
        naFx(() -> {
            // v místě zůstane jediné měření LTE, jen v neuložené transakci okna
            PreparedStatement smazat = OracleConnector.getConnection().prepareStatement(
                    "DELETE FROM MERENI WHERE NAZEV_MESTA = ? AND NAZEV_LOKACE = ? AND NAZEV_TECHNOLOGIE = ? AND OPERATOR <> ?");
            smazat.setString(1, "Hradec Králové");
            smazat.setString(2, "Hlavní nádraží");
            smazat.setString(3, "LTE");
            smazat.setString(4, "O2");
            smazat.executeUpdate();
            smazat.close();
            // The FX thread's handler is swapped around the selection so that any exception thrown
            // while the window recomputes ranges lands in chyby. It is then restored so that later
            // tests see the normal handler.
            Thread.UncaughtExceptionHandler puvodni = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((vlakno, chyba) -> chyby.add(chyba));
            technologie.getSelectionModel().select("LTE");
            Thread.currentThread().setUncaughtExceptionHandler(puvodni);
            return null;
        });
        // With one measurement left, minimum and maximum coincide at 42.5, and the assertion on
        // chyby shows that this case raised nothing.
        rozsah("downloadSlider", 42.5, 42.5);
        assertEquals(new ArrayList<>(), chyby);
        // Rolling back restores the deleted rows on the shared connection, so later tests see the
        // full data set.
        OracleConnector.getConnection().rollback();
    }

    @Test
    public void typPausaluNastaviCenuAObjem() throws Exception {
        ComboBox<String> pausal = prvek("pausalComboBox");
        Slider objem = prvek("objemDatSlider");
        CheckBox objemCheckBox = prvek("objemDatCheckBox");
        // Tarif s daty narrows price to 349..599 and volume to 1024..8192, the same bounds
        // dejExtremyProduktu returns for that type. The volume slider stays disabled until its
        // checkbox fires.
        naFx(() -> { pausal.getSelectionModel().select("Tarif s daty"); return null; });
        rozsah("cenaSlider", 349, 599);
        rozsah("objemDatSlider", 1024, 8192);
        assertTrue(objem.isDisabled());
        naFx(() -> { objemCheckBox.fire(); return null; });
        assertFalse(objem.isDisabled());
        // For Neomezená data, whose products have data volume 0 in the tests, the volume slider
        // and its checkbox are both disabled.
        naFx(() -> { pausal.getSelectionModel().select("Neomezená data"); return null; });
        rozsah("cenaSlider", 899, 999);
        assertTrue(objem.isDisabled());
        assertTrue(objemCheckBox.isDisabled());
    }

    @Test
    public void zaskrtnutiZapinaSliderAPravyKlikVseZrusi() throws Exception {
        CheckBox cena = prvek("cenaCheckBox");
        CheckBox latence = prvek("latenceCheckBox");
        Slider cenaSlider = prvek("cenaSlider");
        Slider latenceSlider = prvek("latenceSlider");
        assertTrue(cenaSlider.isDisabled());
        // fire toggles a checkbox, so latence is turned on, off and on again, ending selected.
        naFx(() -> { cena.fire(); latence.fire(); return null; });
        assertFalse(cenaSlider.isDisabled());
        assertFalse(latenceSlider.isDisabled());
        naFx(() -> { latence.fire(); return null; });
        assertTrue(latenceSlider.isDisabled());
        naFx(() -> { latence.fire(); return null; });

        naFx(() -> {
            // A primary-button click with primaryButtonDown set must leave the checkboxes alone.
            okno.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
        assertTrue(cena.isSelected());
        naFx(() -> {
            // A secondary-button click on the window unchecks every criterion and disables every
            // slider, including the two that were just enabled.
            okno.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.SECONDARY, 1,
                    false, false, false, false, false, false, true, false, false, false, null));
            return null;
        });
        vseVypnuto();
    }
}
