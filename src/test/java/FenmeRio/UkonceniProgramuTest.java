/*
 * Starts the main window on the JavaFX thread and sends it two close requests. The first is
 * answered with Cancel, so the window must stay open and the Oracle connection must stay usable.
 * The second is answered with OK, after which the connection must be closed and the JavaFX thread
 * must end. The confirmation dialogs are pressed by the background responder that
 * JavaFxTestu.spust starts, using whichever button JavaFxTestu.odpoved holds at that moment.
 */
package FenmeRio;

import Databaze.OracleConnector;
import PomocneTridy.JavaFxTestu;

import javafx.scene.control.ButtonType;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.Test;

import static PomocneTridy.JavaFxTestu.naFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Zavření hlavního okna; program končí, proto běží ve vlastní JVM (reuseForks v pom.xml).
 */
public class UkonceniProgramuTest {
    @Test
    public void zavreniOknaSePotvrzujeAOKUkonciProgram() throws Exception {
        JavaFxTestu.spust();
        Stage stage = naFx(() -> {
            Stage s = new Stage();
            new BP_Mobilni_datove_technologie_Cernota().start(s);
            return s;
        });
        assertEquals("Bakalářská práce", stage.getTitle());

        JavaFxTestu.odpoved = ButtonType.CANCEL;
        naFx(() -> { stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)); return null; });
        // dialogy keeps headers in the order the dialogs were answered, so index 0 is the dialog
        // answered with Cancel.
        assertEquals("Ukončení aplikace", JavaFxTestu.dialogy.get(0));
        assertTrue(stage.isShowing());
        assertFalse(OracleConnector.getConnection().isClosed());

        JavaFxTestu.odpoved = ButtonType.OK;
        naFx(() -> {
            try {
                stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
            } catch (IllegalStateException ex) {
                // Platform.exit v obsluze ukončí toolkit dřív, než JavaFX okno skryje
            }
            return null;
        });
        assertTrue(OracleConnector.getConnection().isClosed());
        assertTrue(JavaFxTestu.skoncilo());
    }
}
