package FenmeRio;

import PomocneTridy.JavaFxTestu;

import javafx.fxml.FXMLLoader;

import org.junit.Test;

import static PomocneTridy.JavaFxTestu.naFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Start s nedostupnou databází; pom.xml jej pouští zvlášť s PGPORT, na kterém nic neposlouchá.
 */
public class NedostupnaDatabazeTest {
    @Test
    public void chybaPripojeniUkonciProgram() throws Exception {
        JavaFxTestu.spust();
        naFx(() -> FXMLLoader.load(FXMLDocumentController.class.getResource("FXMLDocument.fxml")));
        assertEquals("[Chyba připojení]", JavaFxTestu.dialogy.toString());
        assertTrue(JavaFxTestu.skoncilo());
    }
}
