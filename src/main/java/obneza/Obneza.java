/*
 * JavaFX entry point: main calls launch, which invokes start, and start loads FXMLDocument.fxml,
 * resolved relative to this class's package, as the root of the window it shows.
 */
package obneza;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Třída, která spustí okno pro odhad pokrytí území signálem operátora
 * 
 */
public class Obneza extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        Parent root = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
        stage.setTitle("Pokrytí území");
        stage.setScene(new Scene(root));
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
