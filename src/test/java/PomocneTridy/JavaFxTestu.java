/*
 * Starts the JavaFX toolkit once per JVM, runs test code on the JavaFX thread and waits for its
 * result, and answers open dialogs automatically. spust must run before naFx, pockej or skoncilo.
 * It records the JavaFX thread, which skoncilo joins, and starts a daemon thread that queues a
 * scan of all windows every 100 ms. Each scan logs the header of every DialogPane window into
 * dialogy and presses that dialog's button for odpoved.
 */
package PomocneTridy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Pomocník testů: spustí JavaFX jednou za JVM, pouští kód na vlákně JavaFX a odpovídá na dialogy.
 */
public class JavaFxTestu {
    /** Záhlaví dialogů, na které se odpovědělo. */
    public static final List<String> dialogy = new ArrayList<>();
    /** Tlačítko, kterým se dialogy zavírají. */
    public static volatile ButtonType odpoved = ButtonType.OK;
    /**
     * Set on the JavaFX thread inside Platform.startup; while it is null, spust has not yet
     * started the toolkit.
     */
    private static Thread vlaknoFx;

    public static synchronized void spust() throws Exception {
        if (vlaknoFx != null) {
            return;
        }
        CountDownLatch start = new CountDownLatch(1);
        Platform.startup(() -> {
            vlaknoFx = Thread.currentThread();
            start.countDown();
        });
        start.await();
        // With implicit exit on, hiding the last window would end the toolkit, and later tests in
        // the same JVM could no longer use it.
        Platform.setImplicitExit(false);
        Thread odpovidac = new Thread(() -> {
            while (true) {
                Platform.runLater(JavaFxTestu::odpovezNaDialogy);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        odpovidac.setDaemon(true);
        odpovidac.start();
    }

    private static void odpovezNaDialogy() {
        // Works on a copy because firing a button closes its dialog, which removes that window
        // from Window.getWindows() during the loop.
        for (Window okno : new ArrayList<>(Window.getWindows())) {
            if (okno.getScene() != null && okno.getScene().getRoot() instanceof DialogPane) {
                DialogPane dialog = (DialogPane) okno.getScene().getRoot();
                synchronized (dialogy) {
                    dialogy.add(dialog.getHeaderText());
                }
                ((Button) dialog.lookupButton(odpoved)).fire();
            }
        }
    }

    public static <T> T naFx(Callable<T> kod) throws Exception {
        CompletableFuture<T> vysledek = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                vysledek.complete(kod.call());
            } catch (Throwable ex) {
                vysledek.completeExceptionally(ex);
            }
        });
        // An exception thrown by kod arrives wrapped in ExecutionException; if the JavaFX thread
        // does not finish the task within 60 s, a TimeoutException is thrown.
        return vysledek.get(60, TimeUnit.SECONDS);
    }

    /** Čeká (nejvýše 20 s), než podmínka vyhodnocená na vlákně JavaFX platí. */
    public static boolean pockej(Supplier<Boolean> podminka) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (naFx(podminka::get)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Čeká, než vlákno JavaFX skončí (po Platform.exit). */
    public static boolean skoncilo() throws InterruptedException {
        // Returns false if the thread is still alive after 20 s.
        vlaknoFx.join(20000);
        return !vlaknoFx.isAlive();
    }
}
