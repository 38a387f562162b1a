/*
 * Opens the results view by firing okButton in a freshly loaded main window, then checks its
 * label, measurement table, suitable-tariff table, best-offer table, the no-result dialog and the
 * way back. The stage is kept for each test while the buttons swap its scene root, so prvek always
 * searches the root currently shown.
 */
package FenmeRio;

import ObjektoveTridy.NamereneHodnoty;
import ObjektoveTridy.Produkt;
import PomocneTridy.JavaFxTestu;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static PomocneTridy.JavaFxTestu.naFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Okno výsledků otevřené tlačítkem OK hlavního okna, proti databázi připravené skriptem stubs/priprav_databazi.sh.
 */
public class OknoVysledkuTest {
    private Stage stage;

    @BeforeClass
    public static void spust() throws Exception {
        JavaFxTestu.spust();
    }

    @Before
    public void nacti() throws Exception {
        stage = naFx(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(FXMLLoader.load(FXMLDocumentController.class.getResource("FXMLDocument.fxml"))));
            s.show();
            return s;
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T prvek(String id) {
        // Looks up from the current scene root at call time, so after okButton it finds the
        // results controls, and after the return it finds the main window's.
        return (T) stage.getScene().getRoot().lookup("#" + id);
    }

    private void stiskni(String id) throws Exception {
        Button tlacitko = prvek(id);
        naFx(() -> { tlacitko.fire(); return null; });
    }

    private List<String> produkty(String tabulka) {
        TableView<Produkt> t = prvek(tabulka);
        // Reduces a product table to its row names in display order.
        return t.getItems().stream().map(Produkt::getPausal).collect(Collectors.toList());
    }

    @Test
    public void okUkazeHodnotyTarifyANejvyhodnejsiNabidky() throws Exception {
        stiskni("okButton");
        assertEquals("Hradec Králové - Hlavní nádraží", ((Label) prvek("popisLokaceLabel")).getText());
        TableView<NamereneHodnoty> hodnoty = prvek("tabulkaVysledku");
        assertEquals(3, hodnoty.getItems().size());
        assertEquals("O2", hodnoty.getColumns().get(0).getCellObservableValue(0).getValue());
        assertEquals(184.5, hodnoty.getVisibleLeafColumn(1).getCellObservableValue(0).getValue());
        assertEquals(28.0, hodnoty.getVisibleLeafColumn(9).getCellObservableValue(0).getValue());
        // With no criterion checked, all 11 products qualify. The best offers are ranked by data
        // per crown, at about 20.5, 14.7 and 13.7 MB per Kč.
        assertEquals(11, produkty("tabulkaTarifu").size());
        // nejvíce dat za korunu: 10240/499, 5120/349, 8192/599
        assertEquals(Arrays.asList("Mobilní internet 10 GB", "Internet v mobilu 5 GB", "Chytrý tarif Plus"), produkty("tabulkaNejvyhodnejsichProduktu"));
    }

    @Test
    public void kriteriaTechnologieATypPausaluZuziTarify() throws Exception {
        // Selects LTE only, the type Mobilní internet and a minimum download of 50 Mbit/s; the
        // value is set after the checkbox has enabled the slider.
        naFx(() -> {
            this.<ListView<String>>prvek("datoveTechnologieListView").getSelectionModel().select("LTE");
            this.<ComboBox<String>>prvek("pausalComboBox").getSelectionModel().select("Mobilní internet");
            ((CheckBox) prvek("rychlostDCheckBox")).fire();
            ((Slider) prvek("downloadSlider")).setValue(50);
            return null;
        });
        stiskni("okButton");
        // download LTE alespoň 50 Mbit/s má jen T-Mobile, typ Mobilní internet
        assertEquals(Arrays.asList("Internet v mobilu 5 GB"), produkty("tabulkaTarifu"));
        // With a single suitable tariff, the best-offer table holds that same one.
        assertEquals(Arrays.asList("Internet v mobilu 5 GB"), produkty("tabulkaNejvyhodnejsichProduktu"));
    }

    @Test
    public void neomezenaDataRadiPodleCenyBezSloupceObjemu() throws Exception {
        naFx(() -> { this.<ComboBox<String>>prvek("pausalComboBox").getSelectionModel().select("Neomezená data"); return null; });
        stiskni("okButton");
        // Unlimited products have data volume 0, so the best offers are ordered by price, 899, 949
        // and 999, and both tables drop the data-volume column, leaving three.
        assertEquals(Arrays.asList("Neomezený internet", "Red Neomezeně", "Neomezená data Plus"), produkty("tabulkaNejvyhodnejsichProduktu"));
        TableView<Produkt> tarify = prvek("tabulkaTarifu");
        assertEquals(Arrays.asList("Operátor", "Paušál", "Cena [Kč]"), tarify.getColumns().stream().map(c -> c.getText()).collect(Collectors.toList()));
        assertEquals(3, ((TableView<?>) prvek("tabulkaNejvyhodnejsichProduktu")).getColumns().size());
    }

    @Test
    public void zadnyVhodnyTarifUkazeAlternativy() throws Exception {
        naFx(() -> {
            // Enabling price and latency at their initial slider positions, with type Tarif s
            // daty, leaves no product, which the dialog below confirms.
            this.<ComboBox<String>>prvek("pausalComboBox").getSelectionModel().select("Tarif s daty");
            ((CheckBox) prvek("cenaCheckBox")).fire();
            ((CheckBox) prvek("latenceCheckBox")).fire();
            return null;
        });
        // The dialog count is taken before the click, so get(dialogu) reads exactly the dialog
        // this click adds.
        int dialogu = JavaFxTestu.dialogy.size();
        stiskni("okButton");
        assertEquals("Vhodné produkty nebyly nalezeny", JavaFxTestu.dialogy.get(dialogu));
        // Instead of an empty list, the tariff table shows the alternatives: all four Tarif s daty
        // products, plus three best offers.
        assertEquals(Arrays.asList("Chytrý tarif Start", "Tarif Základ", "Tarif S", "Chytrý tarif Plus"), produkty("tabulkaTarifu"));
        assertEquals(3, produkty("tabulkaNejvyhodnejsichProduktu").size());
    }

    @Test
    public void zpetVratiNoveHlavniOkno() throws Exception {
        stiskni("okButton");
        Parent vysledky = stage.getScene().getRoot();
        // okButton is fired again, now on the results view. The test expects a different, newly
        // built root whose city box is back at the first city.
        stiskni("okButton");
        assertTrue(stage.getScene().getRoot() != vysledky);
        ComboBox<String> mesta = prvek("mestaComboBox");
        assertNotNull(mesta);
        assertEquals("Hradec Králové", mesta.getValue());
    }
}
