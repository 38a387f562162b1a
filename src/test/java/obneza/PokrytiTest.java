/*
 * Reloads the FXMLDocument.fxml screen before each test and drives it on the JavaFX thread like a
 * user would. Each test picks maps, toggles highlighting, presses the compute button, and reads
 * the result label and the shown image. The expected percentages come from the 10×1 test maps
 * described in the class comment. The two white pixels lie outside the territory, which leaves 8
 * pixels. Blue pixels count as covered, and red ones count only when their red channel does not
 * exceed the map's maxR limit.
 */
package obneza;

import PomocneTridy.JavaFxTestu;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static PomocneTridy.JavaFxTestu.naFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Odhad pokrytí na testovacích mapách src/test/resources/img/cesko O2 3g a 4g.png a slovensko o2 3g.png
 * (stejné, 10x1 pixelů): 2 bílé (mimo území), 5 modrých (0,0,255), 1 tmavě červený (180,0,0) a 2 červené (255,0,0).
 */
public class PokrytiTest {
    /**
     * Replaced by nacti before every test, so no selection or image carries over between tests.
     */
    private Parent okno;

    @BeforeClass
    public static void spust() throws Exception {
        JavaFxTestu.spust();
    }

    @Before
    public void nacti() throws Exception {
        okno = naFx(() -> FXMLLoader.load(FXMLDocumentController.class.getResource("FXMLDocument.fxml")));
    }

    @SuppressWarnings("unchecked")
    private <T> T prvek(String id) {
        // Finds a node by its fx:id through a CSS lookup; the unchecked cast lets the caller
        // choose the type, so a wrong type fails only where the result is used.
        return (T) okno.lookup("#" + id);
    }

    private String vypocitej() throws Exception {
        return naFx(() -> {
            ((Button) prvek("vypocitatPokrytiButton")).fire();
            return ((Label) prvek("vysledekLabel")).getText();
        });
    }

    private void zmenMapu(String polozka) throws Exception {
        naFx(() -> {
            this.<ComboBox<String>>prvek("technologieComboBox").getSelectionModel().select(polozka);
            // The map-change button is matched by its visible text among the root's direct
            // children only; a button nested deeper would not be found.
            for (Node n : okno.getChildrenUnmodifiable()) {
                if (n instanceof Button && ((Button) n).getText().equals("Změnit mapu")) {
                    ((Button) n).fire();
                }
            }
            return null;
        });
    }

    private Image obrazek() {
        return ((ImageView) prvek("imageView")).getImage();
    }

    @Test
    public void startUkazeMapuPrvniPolozkyAVypocetJiPocita() throws Exception {
        assertEquals(27, this.<ComboBox<String>>prvek("technologieComboBox").getItems().size());
        assertEquals("CZE:         O2 (3G, 4G)", this.<ComboBox<String>>prvek("technologieComboBox").getValue());
        assertEquals(10, obrazek().getWidth(), 0);
        // červená 180 i 255 je nad maxR = 170: 5 z 8 pixelů území
        assertEquals("Přibližné pokrytí území: 62.5 %", vypocitej());
    }

    @Test
    public void zmenaMapyNastaviMapuAHraniceBarev() throws Exception {
        zmenMapu("CZE:         O2 (2G, 3G, 4G)");
        assertEquals(400, obrazek().getWidth(), 0);
        assertEquals("Přibližné pokrytí území: 0.0 %", vypocitej());
        // stejná mapa jako výchozí, ale maxR = 190 započte i pixel (180,0,0)
        zmenMapu("SVK:         O2 (3G)");
        assertEquals(10, obrazek().getWidth(), 0);
        assertEquals("Přibližné pokrytí území: 75.0 %", vypocitej());
    }

    @Test
    public void zvyrazneniUkazePokrytouCastVBarvach() throws Exception {
        naFx(() -> { ((CheckBox) prvek("zvyraznitCheckBox")).fire(); return null; });
        assertEquals("Přibližné pokrytí území: 62.5 %", vypocitej());
        Image zvyraznena = obrazek();
        assertTrue(zvyraznena instanceof WritableImage);
        // Highlighting leaves the percentage unchanged and swaps the displayed map for a drawn
        // WritableImage, which is checked here at four sample pixels.
        assertEquals(Color.BLACK, zvyraznena.getPixelReader().getColor(0, 0));
        assertEquals(Color.BLUE, zvyraznena.getPixelReader().getColor(2, 0));
        assertEquals(Color.BLACK, zvyraznena.getPixelReader().getColor(7, 0));
        assertEquals(Color.BLACK, zvyraznena.getPixelReader().getColor(9, 0));
    }

    @Test
    public void vypnuteZvyrazneniUkazePuvodniMapu() throws Exception {
        Image mapa = obrazek();
        naFx(() -> { ((CheckBox) prvek("zvyraznitCheckBox")).fire(); return null; });
        vypocitej();
        naFx(() -> { ((CheckBox) prvek("zvyraznitCheckBox")).fire(); return null; });
        vypocitej();
        // This is an identity check: turning highlighting off must restore the very Image object
        // loaded at start, not a redrawn copy.
        assertTrue(obrazek() == mapa);
        assertFalse(obrazek() instanceof WritableImage);
    }
}
