/*
 * Starts the JavaFX application by loading FXMLDocument.fxml into a fixed-size window whose close
 * request asks for confirmation. Confirming closes the database connection through OracleConnector
 * and then exits the platform; declining keeps the window open.
 */
package FenmeRio;

import Databaze.OracleConnector;

import java.sql.SQLException;
import java.util.Optional;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Třída, která vytvoří 1. okno lokálního řešení - hlavní/vstupní okno
 * 
 */
public class BP_Mobilni_datove_technologie_Cernota extends Application {
    
    @Override
    public void start(Stage stage) throws Exception {
        // The FXML is resolved relative to this class's package, so it must sit beside the class
        // on the classpath.
        Parent root = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
        Scene scene = new Scene(root);
        
        stage.setTitle("Bakalářská práce");
        stage.setScene(scene);
        stage.setResizable(false);
        
        stage.setOnCloseRequest( (WindowEvent event) -> {
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
            alert.setTitle(null);
            alert.setHeaderText("Ukončení aplikace");
            alert.setContentText("Přejete si ukončit aplikaci?");
            Optional<ButtonType> res = alert.showAndWait();
            if(res.get() == ButtonType.OK) {
                try {
                    OracleConnector.closeConnection(false);
                    Platform.exit();
                } catch (SQLException ex) {
                }
            }
            else {
                // Consuming the close event cancels it, leaving the stage shown.
                event.consume();
            }
        });
        stage.show();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // launch creates the application instance and calls start on the JavaFX thread.
        launch(args);
    }
    
}
