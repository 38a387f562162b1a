/*
 * Shows a mobile coverage map picked in a combo box and estimates what share of the country's area
 * it covers by counting pixels. changeButton loads the map image for the selected entry and sets
 * six inclusive RGB bounds in shared fields, and vypocitatButtonAction then reads those fields
 * with the map's pixels. Near-white pixels are treated as outside the country; every other pixel
 * counts toward the total, and those inside the RGB box count as covered. The result is shown as a
 * percentage, and when the highlight flag set by the checkbox handler is on, a mask image replaces
 * the map in the view.
 */
package obneza;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class FXMLDocumentController implements Initializable {

    @FXML
    private Button vypocitatPokrytiButton;
    @FXML
    private ComboBox<String> technologieComboBox;
    @FXML
    private ImageView imageView;
    @FXML
    private StackPane stackPane;
    @FXML
    private Label vysledekLabel;
    @FXML
    private CheckBox zvyraznitCheckBox;
    
    /**
     * The map last loaded by initialize or changeButton; the calculation always reads colours from
     * this image, not from the combo box's current text.
     */
    private Image mapImage = null;
    
    /**
     * Inclusive per-channel bounds (0 to 255) of a colour that counts as covered; they are only
     * meaningful together with the mapImage they were set for.
     */
    int maxR = 0;
    int minR = 0;
    int minG = 0;
    int maxG = 0;
    int maxB = 0;
    int minB = 0;
    /**
     * Only copyImage reads this view, drawing its copy into it.
     */
    private ImageView imageViewDest;
    
    
    /**
     * Mirrors the checkbox; only the calculation reads it, so toggling the box does not redraw
     * until the next calculation.
     */
    boolean zvyraznit = false;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Starts unchecked so the box agrees with the zvyraznit field's initial false.
        zvyraznitCheckBox.selectedProperty().setValue(false);
        technologieComboBox.getItems().addAll("CZE:         O2 (3G, 4G)","CZE:         O2 (2G, 3G, 4G)", "CZE:         T-Mobile (2G)", "CZE:         T-Mobile (3G)", "CZE:         T-Mobile (4G)", "CZE:         T-Mobile (2G, 3G, 4G)", "CZE:         Vodafone (2G)", "CZE:         Vodafone (3G)", "CZE:         Vodafone (4G)", "CZE:         Vodafone (2G, 3G, 4G)","SVK:         O2 (2G)", "SVK:         O2 (3G)", "SVK:         O2 (4G)", "SVK:         O2 (2G, 3G, 4G)", "SVK:         T-Mobile (2G)", "SVK:         T-Mobile (3G)", "SVK:         T-Mobile (4G)", "SVK:         T-Mobile (2G, 3G, 4G)", "DEU:         O2 (2G, 3G, 4G)", "DEU:         T-Mobile (2G)", "DEU:         T-Mobile (3G)", "DEU:         T-Mobile (4G)", "DEU:         T-Mobile (2G, 3G, 4G)", "DEU:         Vodafone (2G)", "DEU:         Vodafone (3G)", "DEU:         Vodafone (4G)", "DEU:         Vodafone (2G, 3G, 4G)");
        
        // Selecting an entry up front keeps the selection non-null; a switch on a null String
        // would throw a NullPointerException if the change button were pressed first.
        technologieComboBox.getSelectionModel().selectFirst();

        // This image and the thresholds below belong to the first item, which the combo box shows
        // until changeButton runs.
        mapImage = new Image("/img/cesko O2 3g a 4g.png");
        // The image must be in the view before centerImage runs, because centerImage measures the
        // view's image rather than its argument.
        imageView.setImage(mapImage);
        centerImage(mapImage);
        
        
        // These are set after the image is loaded, with the values the switch uses for the first
        // item.
        maxR = 170;
        maxG = 240;
        maxB = 255;
        minB = 0;
        minG = 0;
        minR = 0;
    }

    @FXML
    private void changeButton(ActionEvent event) {
        // Each of the 27 combo entries has a case with the identical string, including the run of
        // spaces, so renaming an entry means editing both places or the switch silently keeps the
        // old image and bounds.
        switch (technologieComboBox.getSelectionModel().getSelectedItem()) {
            case "CZE:         O2 (3G, 4G)":
                mapImage = new Image("/img/cesko O2 3g a 4g.png");
                maxR = 170;
                maxG = 240;
                maxB = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "CZE:         O2 (2G, 3G, 4G)":
                mapImage = new Image("/img/cesko O2 vse.png");
                maxR = 190;
                maxG = 230;
                maxB = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "CZE:         T-Mobile (2G)":
                mapImage = new Image("/img/cesko TMobile 2g.png");
                maxR = 190;
                maxG = 210;
                maxB = 255;
                minG = 0;
                minR = 0;
                minB = 0;
                break;
            case "CZE:         T-Mobile (3G)":
                maxR = 255;
                maxG = 220;
                maxB = 180;
                minR = 0;
                minG = 0;
                minB = 0;
                mapImage = new Image("/img/cesko TMobile 3g.png");
                break;
            case "CZE:         T-Mobile (4G)":
                mapImage = new Image("/img/cesko TMobile 4g.png");
                maxR = 255;
                maxG = 150;
                maxB = 200;
                minR = 0;
                minG = 0;
                minB = 0;
                break;
            case "CZE:         T-Mobile (2G, 3G, 4G)":
                mapImage = new Image("/img/cesko TMobile vse.png");
                maxR = 255;
                maxG = 220;
                maxB = 220;
                minR = 0;
                minG = 0;
                minB = 0;
                break;
            case "CZE:         Vodafone (2G)":
                mapImage = new Image("/img/cesko Vodafone 2g.png");
                maxR = 255;
                maxB = 210;
                maxG = 210;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "CZE:         Vodafone (3G)":
                mapImage = new Image("/img/cesko Vodafone 3g.png");
                maxR = 255;
                maxB = 200;
                maxG = 200;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "CZE:         Vodafone (4G)":
                mapImage = new Image("/img/cesko Vodafone 4g.png");
                maxR = 255;
                maxB = 150;
                maxG = 150;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "CZE:         Vodafone (2G, 3G, 4G)":
                mapImage = new Image("/img/cesko Vodafone vse.png");
                maxR = 255;
                maxB = 150;
                maxG = 150;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            // Unlike the other entries, this one has non-zero lower bounds, so a pixel such as
            // (140, 200, 220) falls outside the box because red is below 150.
            case "SVK:         O2 (2G)":
                mapImage = new Image("/img/slovensko o2 2g.png");
                maxR = 210;
                maxG = 240;
                maxB = 255;
                minB = 150;
                minG = 150;
                minR = 150;
                break;
            case "SVK:         O2 (3G)":
                mapImage = new Image("/img/slovensko o2 3g.png");
                maxR = 190;
                maxG = 230;
                maxB = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "SVK:         O2 (4G)":
                mapImage = new Image("/img/slovensko o2 4g.png");
                maxR = 200;
                maxB = 255;
                maxG = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "SVK:         O2 (2G, 3G, 4G)":
                mapImage = new Image("/img/slovensko o2 vse.png");
                maxR = 200;
                maxB = 255;
                maxG = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "SVK:         T-Mobile (2G)":
                mapImage = new Image("/img/slovensko tmobile 2g.png");
                maxR = 255;
                maxG = 150;
                maxB = 200;
                minR = 0;
                minG = 0;
                minB = 0;
                break;
            case "SVK:         T-Mobile (3G)":
                maxR = 255;
                maxG = 190;
                maxB = 230;
                minB = 0;
                minG = 0;
                minR = 0;
                mapImage = new Image("/img/slovensko tmobile 3g.png");
                break;
            case "SVK:         T-Mobile (4G)":
                mapImage = new Image("/img/slovensko tmobile 4g.png");
                maxR = 255;
                maxG = 190;
                maxB = 230;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "SVK:         T-Mobile (2G, 3G, 4G)":
                mapImage = new Image("/img/slovensko tmobile vse.png");
                maxR = 255;
                maxG = 190;
                maxB = 220;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         O2 (2G, 3G, 4G)":
                mapImage = new Image("/img/nemecko o2 vse.png");
                maxR = 130;
                maxG = 200;
                maxB = 255;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         T-Mobile (2G)":
                mapImage = new Image("/img/nemecko tmobile 2g.png");
                maxR = 255;
                maxG = 175;
                maxB = 200;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         T-Mobile (3G)":
                mapImage = new Image("/img/nemecko tmobile 3g.png");
                maxR = 255;
                maxG = 100;
                maxB = 200;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         T-Mobile (4G)":
                mapImage = new Image("/img/nemecko tmobile 4g.png");
                maxR = 255;
                maxG = 175;
                maxB = 200;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         T-Mobile (2G, 3G, 4G)":
                mapImage = new Image("/img/nemecko tmobile vse.png");
                maxR = 255;
                maxG = 175;
                maxB = 200;
                minB = 0;
                minG = 0;
                minR = 0;
                break;
            case "DEU:         Vodafone (2G)":
                mapImage = new Image("/img/nemecko 2g vodafone.png");
                maxR = 255;
                maxB = 200;
                maxG = 200;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "DEU:         Vodafone (3G)":
                mapImage = new Image("/img/nemecko 3g vodafone.png");
                maxR = 255;
                maxB = 150;
                maxG = 150;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "DEU:         Vodafone (4G)":
                mapImage = new Image("/img/nemecko 4g vodafone.png");
                maxR = 255;
                maxB = 100;
                maxG = 100;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
            case "DEU:         Vodafone (2G, 3G, 4G)":
                mapImage = new Image("/img/nemecko vodafone vse.png");
                maxR = 255;
                maxB = 170;
                maxG = 170;
                minR = 0;
                minB = 0;
                minG = 0;
                break;
        }

        // Setting the view here also discards any mask left from a previous highlighted
        // calculation.
        imageView.setImage(mapImage);
        centerImage(mapImage);
    }

    /**
     * Computes where the view's current image would sit when scaled to fit: the smaller of the two
     * fit ratios keeps the aspect ratio, and the leftover space is split evenly. For example, a
     * 1600x900 image in an 800x600 fit area gives ratios 0.5 and about 0.667, so 0.5 is used, the
     * drawn size is 800x450 and the offsets are x = 0, y = 75.
     */
    public void centerImage(Image image) {
        Image img = imageView.getImage();
        // With no image in the view there is nothing to measure, so the position is left as it
        // was.
        if (img != null) {
            double w = 0;
            double h = 0;

            double ratioX = imageView.getFitWidth() / img.getWidth();
            double ratioY = imageView.getFitHeight() / img.getHeight();

            double reducCoeff = 0;
            if (ratioX >= ratioY) {
                reducCoeff = ratioY;
            } else {
                reducCoeff = ratioX;
            }

            w = img.getWidth() * reducCoeff;
            h = img.getHeight() * reducCoeff;

            imageView.setX((imageView.getFitWidth() - w) / 2);
            imageView.setY((imageView.getFitHeight() - h) / 2);
            StackPane.setAlignment(imageView, Pos.CENTER);
        }

    }

    @FXML
    private void vypocitatButtonAction(ActionEvent event) {
        // A BufferedImage is used for getRGB, which packs the channels into one ARGB int unpacked
        // below.
        BufferedImage image = SwingFXUtils.fromFXImage(mapImage, null);
        int targetCount = 0;
        int count = 0;
        int width = image.getWidth();
        int height = image.getHeight();
        // This reads the image the view currently shows; after a highlighted calculation that is
        // the previous mask, whose matching pixels still carry their original colours.
        PixelReader pixelReader = imageView.getImage().getPixelReader();
        
        WritableImage writableImage = new WritableImage(width, height);
        PixelWriter pixelWriter = writableImage.getPixelWriter();
        // Walks column by column; the order does not affect the counts.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int c = image.getRGB(i, j);
                // Extracts each 8-bit channel by masking and shifting; for c = 0xFF80C0FF this
                // gives r = 128, g = 192, b = 255, which falls inside the first entry's box (r up
                // to 170, g up to 240).
                int r = (c & 0xff0000) >> 16;
                int g = (c & 0xff00) >> 8;
                int b = c & 0xff;
                
                
                // near-white pixels are outside the map and not counted
                if (r>=240 && g>=240 && b>=240){
                    // Outside pixels are painted black in the mask and left out of both counters.
                    pixelWriter.setColor(i, j,  Color.BLACK);
                }
                else{
                    // The original colour is copied first so a covered pixel keeps it in the mask;
                    // only non-matching pixels are overwritten with black below.
                    Color color = pixelReader.getColor(i, j);
                    pixelWriter.setColor(i, j,  color);
                    // count is the number of pixels inside the country, the denominator of the
                    // percentage.
                    count++;
                    // this map also counts an extra colour range as covered
                    if (technologieComboBox.getSelectionModel().getSelectedItem()=="DEU:         O2 (2G, 3G, 4G)"){
                        if ((r >= minR && r <= maxR
                            && g >= minG && g <= maxG
                            && b >= minB && b <= maxB) || (r <= 255
                            && g <= 210 && b <= 200) ) {
                        targetCount++;
                        
                        }else{
                            pixelWriter.setColor(i, j,  Color.BLACK);
                        }
                    }
                    else{
                        // Every other entry uses only the six bounds; all six comparisons must
                        // hold.
                        if ((r >= minR && r <= maxR 
                                && g >= minG && g <= maxG 
                                && b >= minB && b <= maxB)){
                            targetCount++;
                            
                        }else{
                            pixelWriter.setColor(i, j,  Color.BLACK);
                        }
                    }
                }
                
            }
        }
        
        // When highlighting is on, the view shows the mask, where black marks both outside and
        // uncovered pixels.
        if (zvyraznit){
            imageView.setImage(writableImage);
        }else {
            imageView.setImage(mapImage);
        }
        

        // Integer counters are cast to double before dividing so the ratio is not truncated to 0.
        // If every pixel is near-white, 0/0 gives NaN, which Math.round turns into 0, so the label
        // then shows 0.0.
        double vysledek = ((double) targetCount / count) * 100;
        // Rounds to one decimal place: 3456 covered out of 10000 gives 34.56, times 10 is 345.6,
        // rounded to 346, divided by 10 is 34.6.
        vysledek = Math.round(vysledek * 10) / 10d;
        vysledekLabel.setText("Přibližné pokrytí území: " + vysledek + " %");
    }

    /**
     * Duplicates an image pixel by pixel into a new WritableImage and shows the copy in
     * imageViewDest; the width and height are truncated from double to int.
     */
    private void copyImage(Image image) {

        PixelReader pixelReader = image.getPixelReader();

        int width = (int) image.getWidth();
        int height = (int) image.getHeight();

        WritableImage writableImage = new WritableImage(width, height);
        PixelWriter pixelWriter = writableImage.getPixelWriter();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Color color = pixelReader.getColor(x, y);
                pixelWriter.setColor(x, y, color);
            }
        }
        imageViewDest.setImage(writableImage);

    }

    @FXML
    private void zvyraznit(ActionEvent event) {
        // Only records the state; the next calculation decides which image to show from it.
        if (zvyraznitCheckBox.isSelected()){
            zvyraznit = true;
        }
        else{
            zvyraznit = false;
        }
    }

}
