/*
 * JavaFX controller for the results screen, which shows measured network values for one location
 * and the mobile tariffs that match the user's limits. Another screen loads the FXML, so
 * initialize binds every table column to a property name first, and then calls predejMistoMereni
 * with the location, limits, plan type and an open DatabaseHelper. That call fills the results
 * table, fills the tariff table with matching or fallback products, sorts them, and copies up to
 * three into the best-offer table. The lokace field and the two product tables filled there are
 * later read by exportButtonAction to write a PDF, and zmenaSceny returns the stage to the start
 * scene.
 */
package FenmeRio;

import Databaze.DatabaseHelper;

import ObjektoveTridy.Lokace;
import ObjektoveTridy.NamereneHodnoty;
import ObjektoveTridy.Produkt;

import PomocneTridy.PDFGenerator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class FXMLOknoVysledkuController implements Initializable {
    private DatabaseHelper dh;                                                      //Instance databaze
    /**
     * Replaced in predejMistoMereni by the object loaded from the database, and read again by
     * exportButtonAction for the PDF.
     */
    private Lokace lokace;                                                          //Zde budou ulozena namerena data konkretni lokace
    private ArrayList<Produkt> optimalniProdukty;                                   //Zde budou zobrazeny vyhovujici produkty
    /**
     * Holds at most three entries, taken from the front of optimalniProdukty after
     * serazeniProduktu has sorted it.
     */
    private ArrayList<Produkt> nejvyhodnejsiProdukty;                               //Tri nejvyhodnejsi produkty (ty, co jsou kvuli razeni mezi optimalniProdukty na zacatku)
    private String pausal;                                                          //Aby bylo vzdy z ceho se rozhodovat, zda nenabizet neomezena data
    private ArrayList<String> technologie;                                           //Ruzne technologie na zpracovavane lokaci
    
    @FXML
    private Label popisLokaceLabel;                                                 //Vypise MESTO - NAZEV_LOKACE
    @FXML
    private Button okButton;
    @FXML
    private TableView<NamereneHodnoty> tabulkaVysledku;                             //Tabulka, ve ktere budou vypsany namerene hodnoty
    @FXML
    private TableColumn<String,NamereneHodnoty> operatorColumn;                    //Sloupec pro operatory
    @FXML
    private TableColumn<Double,NamereneHodnoty> downloadColumn;                   //Sloupec pro download
    @FXML
    private TableColumn<Double,NamereneHodnoty> uploadColumn;                     //Sloupec pro upload
    @FXML
    private TableColumn<Double,NamereneHodnoty> latenceColumn;                     //Sloupec pro latenci
    @FXML
    private Button exportButton;                                                    //Tlacitko pro export do PDF
    @FXML
    private TableColumn<Double,NamereneHodnoty> downloadEColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> downloadHColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> downloadLTEColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> uploadEColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> uploadHColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> uploadLTEColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> latenceEColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> latenceHColumn;
    @FXML
    private TableColumn<Double,NamereneHodnoty> latenceLTEColumn;
    @FXML
    private TableView<Produkt> tabulkaTarifu;
    @FXML
    private TableColumn<Integer,Produkt> objemDatColumn;
    @FXML
    private TableColumn<Integer,Produkt> cenaColumn;
    @FXML
    private TableColumn<String,Produkt> operatorProduktuColumn;
    @FXML
    private TableColumn<String,Produkt> operatorNejProduktuColumn;
    @FXML
    private TableColumn<Integer,Produkt> objemDatNejColumn;
    @FXML
    private TableColumn<Integer,Produkt> cenaNejColumn;
    @FXML
    private TableView<Produkt> tabulkaNejvyhodnejsichProduktu;
    @FXML
    private TableColumn<String,Produkt> pausalColumn;
    @FXML
    private TableColumn<String,Produkt> pausalNejProduktuColumn;
    
    //predejMistoMereni je metoda, pomoci ktere se predaji udaje z GUI, aby se podle nich naplnilo toto GUI
    public void predejMistoMereni(Lokace lokace, double download, double upload, double latence, ArrayList<String> technologie,
                                    double objemDat, double cena, String pausal, DatabaseHelper dh) {
        // One try covers both database reads, so an SQLException from either skips all later table
        // filling and goes straight to the error alert that ends the application.
        try {
            this.dh = dh;                               //prevzeti instance databaze
            this.pausal = pausal;                       //Zjisteni paušálu
            this.technologie = technologie;             //zjisteni technologii, podle nich se vybiraji produkty na doporuceni
            popisLokaceLabel.setText(lokace.getNazevMesta() + " - " + lokace.getNazevLokace()); //zobrazi NAZEV_MESTO - NAZEV_LOKACE

            // The lokace parameter supplies only the city and location names; the field is
            // overwritten with the database copy that carries the measured values, while the later
            // queries still use the parameter's names.
            this.lokace = dh.dejNamereneHodnotyLokace(lokace.getNazevMesta(), lokace.getNazevLokace());                                                     //ziskani namerenych hodnot z databaze
            tabulkaVysledku.getItems().addAll(this.lokace.getAllNamereneHodnoty());          //Predani udaju do tabulky


            // The query filters by the same city and location plus every user limit and the
            // technologies list, so the result may be empty and falls to the alternative branch
            // below.
            optimalniProdukty = dh.dejVhodneProdukty(lokace.getNazevMesta(), lokace.getNazevLokace(), download, upload,
                    latence, cena, objemDat, pausal, this.technologie);       //Vrati nejvhodnejsi produkty z databaze na zaklade zadanych parametru
            if(!optimalniProdukty.isEmpty()) {                                      //Pokud byly nalezeny vhodne produkty, zobrazi se
                tabulkaTarifu.getItems().addAll(optimalniProdukty);
            }
            else {                                                              //ziskavani alternativnich produktu
                try {
                    // showAndWait blocks until the user closes the notice, so the alternatives are
                    // loaded only after it is dismissed.
                    Alert alert = new Alert(AlertType.INFORMATION);
                    alert.setTitle(null);
                    alert.setHeaderText("Vhodné produkty nebyly nalezeny");
                    alert.setContentText("Bohužel nebyly nalezeny vhodné produkty splňující vaše požadavky. " +
                            "Zkuste si prosím vybrat z následujících alternativ");
                    alert.showAndWait();

                    // Alternatives are chosen by city, location and plan type only, without the
                    // speed, latency, price and data limits. If this query fails,
                    // optimalniProdukty stays the empty list from the first query, so both product
                    // tables stay empty.
                    optimalniProdukty = dh.dejAlternativniProdukty(lokace.getNazevMesta(), lokace.getNazevLokace(), pausal);
                    tabulkaTarifu.getItems().addAll(optimalniProdukty);
                }
                catch (SQLException e) {}
            }

            // Sorting reorders only optimalniProdukty; tabulkaTarifu already received its elements
            // through addAll, so that table keeps the order the database returned, and only the
            // best-offer table reflects the sort.
            serazeniProduktu(pausal);                                               //seradi produkty, aby prvni tri byly vybrany
            nejvyhodnejsiProdukty = new ArrayList<>(optimalniProdukty);             //Ziska nejvyhodnejsi produkty
            // Example: with five products, subList(0,3) keeps indices 0, 1 and 2. With two
            // products, both are kept unchanged. The subList view is copied into a new ArrayList
            // so it does not stay tied to optimalniProdukty.
            if(nejvyhodnejsiProdukty.size() > 3) {                                  //Ponechaji se nejvyse tri produkty
                nejvyhodnejsiProdukty = new ArrayList<>(optimalniProdukty.subList(0,3));
            }
            tabulkaNejvyhodnejsichProduktu.getItems().addAll(nejvyhodnejsiProdukty);
          
            //kosmeticke upravy tabulek
            if(pausal.equals("Neomezená data")) {                                   //Pri neomezenych datech se odebere treti sloupec a upravi se sirky ostatnich
                // Index 2 is the third column in the FXML order of each product table. The
                // remaining operator, price and plan columns are widened to fill the freed space.
                tabulkaTarifu.getColumns().remove(2);                          //Smazani sloupce
                tabulkaNejvyhodnejsichProduktu.getColumns().remove(2);
                operatorProduktuColumn.setPrefWidth(100);
                operatorNejProduktuColumn.setPrefWidth(100);
                cenaColumn.setPrefWidth(100);
                cenaNejColumn.setPrefWidth(100);
                pausalColumn.setPrefWidth(180);
                pausalNejProduktuColumn.setPrefWidth(180);
            }
        }
        catch (SQLException ex) {       //pro pripad chyby pripojeni k databazi
            Alert alert2 = new Alert(AlertType.ERROR);
            alert2.setTitle(null);
            alert2.setHeaderText("Chyba připojení");
            alert2.setContentText("Připojení k databázi se nezdařilo. Zkontrolujte prosím připojení k Internetu a také připojení k VPN. Aplikace bude ukončena.");
            alert2.showAndWait();
            // Runs after the user closes the error dialog, so the message is always seen before
            // the application stops.
            Platform.exit();
        }
    }
    
    //serazeni produktu do listu, ktere probiha v zavislosti na zvolenem pausalu, aby se vyfiltrovala nejvyhodnejsi nabidka
    private void serazeniProduktu(String pausal) {
        // For unlimited plans the data volume is not compared, so price alone decides. For
        // example, prices 300, 250 and 400 sort ascending to 250, 300, 400, and the cheapest ends
        // up first.
        if(pausal.equals("Neomezená data")) {
            Collections.sort(optimalniProdukty, (o1, o2) -> o1.getCena()-o2.getCena());
        }
        else {
            // reverseOrder turns the ascending ratio comparison into descending order, so the plan
            // with the most data per unit of price comes first. Example: objemDat 10000 at cena
            // 500 gives 20, which ranks ahead of 3000 at cena 200, which gives 15.
            Collections.sort(optimalniProdukty, Collections.reverseOrder((o1, o2) -> {
                double pomer1 = o1.getObjemDat()/o1.getCena();
                double pomer2 = o2.getObjemDat()/o2.getCena();

                return Double.compare(pomer1, pomer2);
            }));
        }
    }
    
    //Pro uspesne zobrazeni udaju v tabulce
    public void initialize(URL url, ResourceBundle rb) {
        // PropertyValueFactory resolves each name against a matching property method or getter on
        // the row class, such as "downloadEDGE" to getDownloadEDGE. Renaming a property on
        // NamereneHodnoty or Produkt without updating these strings leaves that column's cells
        // empty.
        operatorColumn.setCellValueFactory(new PropertyValueFactory("operator"));
        downloadEColumn.setCellValueFactory(new PropertyValueFactory("downloadEDGE"));
        downloadHColumn.setCellValueFactory(new PropertyValueFactory("downloadHSPA"));
        downloadLTEColumn.setCellValueFactory(new PropertyValueFactory("downloadLTE"));
        
        uploadEColumn.setCellValueFactory(new PropertyValueFactory("uploadEDGE"));
        uploadHColumn.setCellValueFactory(new PropertyValueFactory("uploadHSPA"));
        uploadLTEColumn.setCellValueFactory(new PropertyValueFactory("uploadLTE"));
        
        latenceEColumn.setCellValueFactory(new PropertyValueFactory("latenceEDGE"));
        latenceHColumn.setCellValueFactory(new PropertyValueFactory("latenceHSPA"));
        latenceLTEColumn.setCellValueFactory(new PropertyValueFactory("latenceLTE"));

        operatorProduktuColumn.setCellValueFactory(new PropertyValueFactory("operator"));
        objemDatColumn.setCellValueFactory(new PropertyValueFactory("objemDat"));
        cenaColumn.setCellValueFactory(new PropertyValueFactory("cena"));
        pausalColumn.setCellValueFactory(new PropertyValueFactory("pausal"));

        // The best-offer table is bound to the same Produkt properties as the full tariff table,
        // so rows from either table display identically.
        cenaNejColumn.setCellValueFactory(new PropertyValueFactory("cena"));
        operatorNejProduktuColumn.setCellValueFactory(new PropertyValueFactory("operator"));
        objemDatNejColumn.setCellValueFactory(new PropertyValueFactory("objemDat"));
        pausalNejProduktuColumn.setCellValueFactory(new PropertyValueFactory("pausal"));

        // Centers the cell content of each data column, and repeats this for every column of all
        // three tables.
        downloadEColumn.setStyle( "-fx-alignment: CENTER;");
        downloadHColumn.setStyle( "-fx-alignment: CENTER;");
        downloadLTEColumn.setStyle( "-fx-alignment: CENTER;");
        uploadEColumn.setStyle( "-fx-alignment: CENTER;");
        uploadHColumn.setStyle( "-fx-alignment: CENTER;");
        uploadLTEColumn.setStyle( "-fx-alignment: CENTER;");
        latenceEColumn.setStyle( "-fx-alignment: CENTER;");
        latenceHColumn.setStyle( "-fx-alignment: CENTER;");
        latenceLTEColumn.setStyle( "-fx-alignment: CENTER;");

        operatorProduktuColumn.setStyle( "-fx-alignment: CENTER;");
        objemDatColumn.setStyle( "-fx-alignment: CENTER;");
        cenaColumn.setStyle( "-fx-alignment: CENTER;");
        pausalColumn.setStyle( "-fx-alignment: CENTER;");

        operatorNejProduktuColumn.setStyle( "-fx-alignment: CENTER;");
        objemDatNejColumn.setStyle( "-fx-alignment: CENTER;");
        cenaNejColumn.setStyle( "-fx-alignment: CENTER;");
        pausalNejProduktuColumn.setStyle( "-fx-alignment: CENTER;");
    }

    //Vrati okno zpet na uvodni scenu
    @FXML
    public void zmenaSceny(ActionEvent event) throws IOException {
        // The resource path is resolved relative to this class's package. Loading it builds a new
        // start scene with a fresh controller, so nothing entered on this screen is carried back.
        Parent rodic = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
        Scene novaScena = new Scene(rodic);
        // The stage is found through the clicked button's scene, so this works for whichever
        // window hosts this controller, without storing a Stage reference.
        Stage okno = (Stage) ((Node)event.getSource()).getScene().getWindow();
        okno.setScene(novaScena);
        okno.show();
    }
    
    //exportButtonAction je metoda, ktera generuje soubor PDF podle tabulek
    @FXML
    private void exportButtonAction(ActionEvent event) {
        try {
            // The dialog only picks a target path; the PDF is written later by PDFGenerator. The
            // *.pdf filter limits which files are listed.
            FileChooser fc = new FileChooser();             //Vytvoreni dialogu pro vyber souboru
            fc.setTitle("Vyberte adresář");                  //Nadpis
            fc.getExtensionFilters().add(                   //Nastaveni koncovky souboru
                    new FileChooser.ExtensionFilter("PDF soubor (*.pdf)", "*.pdf"));

            Parent rodic = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
            Scene novaScena = new Scene(rodic);
            Stage okno = (Stage) ((Node)event.getSource()).getScene().getWindow();          //Ziskani aktualniho okna

            // Passing the current stage makes the dialog modal to this window. The method returns
            // null when the user cancels, and then no PDF is generated.
            File file = fc.showSaveDialog(okno);            //Dialog pro ulozeni souboru
            String popisLokace = popisLokaceLabel.getText();//Ziskani textu mesto - nazev_lokace
            if(file != null){
                // The PDF is built from the current contents of both product tables, copied into
                // new lists, so what the user sees on screen is what gets exported, including the
                // tariff table's unsorted order.
                new PDFGenerator(file, popisLokace, lokace.getAllNamereneHodnoty(), new ArrayList<>(tabulkaTarifu.getItems()), new ArrayList<>(tabulkaNejvyhodnejsichProduktu.getItems()));
            }
        } catch (IOException ex) {
            // Any IOException thrown inside the try block, including one from loading the FXML,
            // leads to this same file-write error message.
            Alert alert = new Alert(AlertType.ERROR);
            alert.setTitle(null);
            alert.setHeaderText("Chyba zápisu");
            alert.setContentText("Nastala chyba při zapisování do souboru.");
            alert.showAndWait();
        }
    }
}
