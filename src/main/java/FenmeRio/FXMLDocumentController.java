package FenmeRio;

import Databaze.DatabaseHelper;

import ObjektoveTridy.Lokace;

import PomocneTridy.CryptClass;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * Třída pro řízení GUI - FXMLDocument.fxml
 * 
 */
public class FXMLDocumentController implements Initializable 
{      
    //privátní atributy    
    private ArrayList<Lokace> lokaceMereni;
 
    private WebEngine webEngine; 

    private DatabaseHelper dh;  

    
    //atributy souvisejici s GUI - FXMLDocument.fxml
    @FXML 
    private WebView webViewMapa;
    
    @FXML
    private AnchorPane defaultAnchorPane;
    
    @FXML
    private ComboBox<String> mestaComboBox;
    
    @FXML 
    private Slider cenaSlider;
    
    @FXML 
    private Slider objemDatSlider;
    
    @FXML
    private ComboBox<String> lokaceComboBox;
    
    @FXML 
    private Slider downloadSlider;
    
    @FXML 
    private Slider uploadSlider;
    
    @FXML 
    private Button okButton;
    
    @FXML 
    private Slider latenceSlider;
    
    @FXML
    private ListView<String> datoveTechnologieListView;
    
    @FXML 
    private CheckBox cenaCheckBox;
    
    @FXML 
    private CheckBox objemDatCheckBox;
    
    @FXML 
    private CheckBox rychlostDCheckBox;
    
    @FXML 
    private CheckBox latenceCheckBox;
    
    @FXML 
    private CheckBox rychlostUCheckBox;
    
    @FXML
    private ComboBox<String> pausalComboBox;

    
    @Override
    public void initialize(URL url, ResourceBundle rb) {    
        
        try 
        {
            // All database queries below run through this helper. If any of them throws
            // SQLException, the catch block shows an error and exits the application.
            dh = new DatabaseHelper("ST00000", CryptClass.desifrujHeslo());     
            //nastaveni minim a maxim sliderů jednotlivých měřených hodnot
            //1] Cena sliderů
            ArrayList<Double> hranicniHodnoty = dh.dejNejnizsiANejvyssiCenuProduktu();
            cenaSlider.setMin(hranicniHodnoty.get(0));
            cenaSlider.setMax(hranicniHodnoty.get(1));
            cenaSlider.setMajorTickUnit(250);
            cenaSlider.setMinorTickCount(5);
            // vypoctiTicky replaces the tick unit and minor count set just above with values
            // derived from this slider's range.
            vypoctiTicky(cenaSlider);
            
            //2] Objem dat
            hranicniHodnoty = dh.dejNejmensiANejvetsiObjemDatProduktu();
            objemDatSlider.setMin(hranicniHodnoty.get(0));
            objemDatSlider.setMax(hranicniHodnoty.get(1));
            objemDatSlider.majorTickUnitProperty().setValue(4);
            objemDatSlider.setMajorTickUnit(5000);
            objemDatSlider.setMinorTickCount(5);
            vypoctiTicky(objemDatSlider);
            
            //3] Rychlost download
            hranicniHodnoty = dh.dejNejmensiANejvetsiRychlostDownloadu();
            downloadSlider.setMin(hranicniHodnoty.get(0));
            downloadSlider.setMax(hranicniHodnoty.get(1));
            downloadSlider.setMajorTickUnit(10);
            downloadSlider.setMinorTickCount(100);
            vypoctiTicky(downloadSlider);
            
            //4] Rychlost upload
            hranicniHodnoty = dh.dejNejmensiANejvetsiRychlostUploadu();
            uploadSlider.setMin(hranicniHodnoty.get(0));
            uploadSlider.setMax(hranicniHodnoty.get(1));
            uploadSlider.setMajorTickUnit(10);
            uploadSlider.setMinorTickCount(5);
            vypoctiTicky(uploadSlider);
            
            //5] Latence
            hranicniHodnoty = dh.dejNejmensiANejvetsiLatence();
            latenceSlider.setMin(hranicniHodnoty.get(0));
            latenceSlider.setMax(hranicniHodnoty.get(1));
            latenceSlider.setMajorTickUnit(75);
            latenceSlider.setMinorTickCount(5);
            vypoctiTicky(latenceSlider);

            //naplnění ListView typy datových technologií 
            datoveTechnologieListView.getItems().addAll(dh.dejNazvyTechnologii());
            // Multiple selection lets the results be filtered by several technologies at once.
            datoveTechnologieListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
           
            //načtení popisu lokací měření z databáze
            lokaceMereni = dh.dejPopisLokaci();
            //načtení měst a jednotlivých míst měření k prvnímu městu
            ArrayList<String> mesta = dh.dejMesta();
            // The database must return at least one city, because its first entry is read without
            // a check.
            ArrayList<String> lokace = dh.dejLokaceMesta(mesta.get(0));
            //naplnění listu pro lokaci první hodnotou uloženého města
            lokaceComboBox.getItems().setAll(lokace);
            // The locations are loaded for the first city, so the list matches the city selected
            // on the next lines.
            lokaceComboBox.getSelectionModel().selectFirst();
            //naplnění ComboBoxu Mesta a nastavení defaultního výběru první položky
            mestaComboBox.getItems().setAll(mesta);
            mestaComboBox.getSelectionModel().selectFirst();
            
            //naplnění comboBoxu pro paušály a výběr defaultní položky - Nerozhoduje - všechny položky v listu produktu, slidery jsou pak nastaveny dle min a max cen všech produktů
            pausalComboBox.getItems().add("Nerozhoduje");
            pausalComboBox.getItems().addAll(dh.dejTypyPausalu());
            pausalComboBox.getSelectionModel().selectFirst();      
            
            //zapnutí/vypnutí sliderů při změně checkboxů
            cenaCheckBox.setOnAction( (event) -> {
                vypnoutSlider(cenaCheckBox);
            });
            objemDatCheckBox.setOnAction( (event) -> {
                vypnoutSlider(objemDatCheckBox);
            });
            rychlostUCheckBox.setOnAction( (event) -> {
                vypnoutSlider(rychlostUCheckBox);
            });
            rychlostDCheckBox.setOnAction( (event) -> {
                vypnoutSlider(rychlostDCheckBox);
            });
            latenceCheckBox.setOnAction( (event) -> {
                vypnoutSlider(latenceCheckBox);
            });
            
            //anonymní třída (hlídá změnu vybrané položky v ListView)
            //přidání listeneru na změnu položky v ListView dat. techn.
            datoveTechnologieListView.getSelectionModel().selectedItemProperty().addListener( new ChangeListener<String>()
            {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    try {
                        ArrayList<String> technologie = dejVybraneDatoveTechnologie(); 
                        aktualizovatSlidery(technologie);
                        //nastavení uživatelově viditelných hodnot na minimum
                        downloadSlider.setValue(downloadSlider.getMin());
                        uploadSlider.setValue(uploadSlider.getMin());
                        latenceSlider.setValue(latenceSlider.getMin());
                    } catch (SQLException ex) {
                        Logger.getLogger(FXMLDocumentController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            
            //kód webview - pro mapu
            //zobrazení výchozí lokace v rámci mapy
            webEngine = webViewMapa.getEngine();
            // The listener is added before load() so the first successful load is not missed. The
            // script function is called only once the page has loaded.
            webEngine.getLoadWorker().stateProperty().addListener(
                (obs, oldValue, newValue) -> {
                    if (newValue == Worker.State.SUCCEEDED) {
                        zmenaPoziceMapy(mestaComboBox.getSelectionModel().getSelectedItem(), lokaceComboBox.getSelectionModel().getSelectedItem());
                    }
            });
            
            //načtení html souboru do webView
            String urlNew = this.getClass().getResource("/Mapa/Mapa.html").toExternalForm();
            webEngine.load(urlNew);
            // No technology is selected yet, so the first speed ranges are computed over all
            // technologies for the preselected city and location.
            aktualizovatSlidery(dejVybraneDatoveTechnologie());
        } 
        catch(SQLException ex) {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle(null);
            alert.setHeaderText("Chyba připojení");
            alert.setContentText("Připojení k databázi se nezdařilo. Zkontrolujte prosím připojení k Internetu a také připojení k VPN.");
            alert.showAndWait();
            // A failed database connection ends the application once the error dialog has been
            // closed.
            Platform.exit();
        }
}   
    
    /**
     * Metoda, která readlizuje nová okno s výsledky měření na základě výběru z parametru 1. okna (jednotlivé checkboxy pro parametry)
     * @param event - událost kliknutí
     * @throws java.io.IOException - nemožnost načtení FXML, kde definice druhého okna
     * @throws java.sql.SQLException - chyba načtení databáze
     */
    @FXML 
    private void OKbuttonAction(ActionEvent event) throws IOException, SQLException 
    {   
        //určení hodnot sliderů podle zdali chceme hodnotu vůbec brát nebo ne        
        double rychlostDownload = rychlostDCheckBox.isSelected() ? downloadSlider.getValue() : downloadSlider.getMin();
        double rychlostUpload = rychlostUCheckBox.isSelected() ? uploadSlider.getValue() : uploadSlider.getMin();
        double latence = latenceCheckBox.isSelected() ? latenceSlider.getValue() : latenceSlider.getMax();
        double objemDat = objemDatCheckBox.isSelected() ? objemDatSlider.getValue() : objemDatSlider.getMin();
        double cena = cenaCheckBox.isSelected() ? cenaSlider.getValue() : cenaSlider.getMax();    
        String pausal = pausalComboBox.getSelectionModel().getSelectedItem();
        
        FXMLLoader loader = new FXMLLoader(); 
        loader.setLocation(getClass().getResource("FXMLOknoVysledku.fxml")); 
        Parent rodic = loader.load();
        Scene novaScena = new Scene(rodic);
        // The results window receives the same DatabaseHelper, so it reuses this connection.
        FXMLOknoVysledkuController controller = loader.getController();   
        controller.predejMistoMereni(new Lokace(mestaComboBox.getSelectionModel().getSelectedItem(), lokaceComboBox.getSelectionModel().getSelectedItem()), 
        rychlostDownload, rychlostUpload, latence, dejVybraneDatoveTechnologie(), objemDat, cena, pausal, dh);
        // The results scene replaces the current one in the same window instead of opening a new
        // stage.
        Stage okno = (Stage) ((Node) event.getSource()).getScene().getWindow();
        okno.setScene(novaScena);
        okno.show();
    }
    
    /**
     * Změna ComboBoxu města - změna komboboxu lokace i poloha mapy
     * @param event - událost změny položky v listu
     * @throws SQLException při chybě připojení k databázi nebo chybné dotazu
     */    
    @FXML 
    private void mestaComboBoxAction(ActionEvent event) throws SQLException {    
        //PROBLEMATICKE TU JE - DVOJI SPUSTENI ZMENY MAPY
        if(!mestaComboBox.getItems().isEmpty()) {
            zmenaPoziceMapy(mestaComboBox.getSelectionModel().getSelectedItem(), lokaceComboBox.getSelectionModel().getSelectedItem());
            
            lokaceComboBox.getItems().clear();
            // Reloads locations for the newly chosen city and preselects the first one.
            lokaceComboBox.getItems().addAll(dh.dejLokaceMesta(mestaComboBox.getSelectionModel().getSelectedItem()));
            lokaceComboBox.getSelectionModel().selectFirst();
            
            // Ranges are recomputed after the new location is selected, so they use the new city
            // and location.
            aktualizovatSlidery(dejVybraneDatoveTechnologie());
            downloadSlider.setValue(downloadSlider.getMin());
            uploadSlider.setValue(uploadSlider.getMin());
            latenceSlider.setValue(latenceSlider.getMin());
        }
    }
        
    /**
     * Změna ComboBoxu lokace - změna polohy mapy a rozsahu sliderů
     * @param event - událost změny položky v listu
     * @throws SQLException při chybě připojení k databázi nebo chybné dotazu
     */   
    @FXML 
    private void lokaceComboBoxAction(ActionEvent event) throws SQLException {
        if(!lokaceComboBox.getItems().isEmpty()) {
            // Moves the map to the newly chosen location, then rebuilds the speed ranges for it.
            zmenaPoziceMapy(mestaComboBox.getSelectionModel().getSelectedItem(), lokaceComboBox.getSelectionModel().getSelectedItem());
        
            aktualizovatSlidery(dejVybraneDatoveTechnologie());
            downloadSlider.setValue(downloadSlider.getMin());
            uploadSlider.setValue(uploadSlider.getMin());
            latenceSlider.setValue(latenceSlider.getMin());
        }
    }
    
    /**
     * Změna pozice mapy
     * @param mesto - název města
     * @param lokace - lokace mereni
     */
    public void zmenaPoziceMapy(String mesto, String lokace) {
        Double zemepisnaSirka = null, zemepisnaDelka = null;
        // webEngine is assigned late in initialize. Calls made before that, or with no city or
        // location selected, leave the map unchanged.
        if (webEngine !=null && mesto != null && lokace != null) {
            // The first location matching both city and location name is used. With no match no
            // script is run.
            for(int i = 0; i < lokaceMereni.size(); i++)  {
                 if (lokaceMereni.get(i).getNazevMesta().equals(mesto) && lokaceMereni.get(i).getNazevLokace().equals(lokace)) {
                     zemepisnaDelka = lokaceMereni.get(i).getZemepisnaDelka();
                     zemepisnaSirka = lokaceMereni.get(i).getZemepisnaSirka();
                     break;
                 }
            }
            if(zemepisnaDelka != null && zemepisnaSirka != null) {      
                // Coordinates are inserted as Double text, latitude first, then longitude.
                webEngine.executeScript("zmenaPozice(" + zemepisnaSirka + "," + zemepisnaDelka + ");");  
            }
        }
    }
    
    /**
     * Metoda pro realizaaci aktualizace sliderů dle vybraného města a lokace - tzn. rychlostí download, upload a latence
     * @throws SQLException při chybě připojení k databázi nebo chybném dotazu
     */
    private void aktualizovatSlidery(ArrayList<String> vybraneTechnologie) throws SQLException {
        //získání vybraného města a lokace
        String mesto = mestaComboBox.getSelectionModel().getSelectedItem();
        String lokace = lokaceComboBox.getSelectionModel().getSelectedItem();
        //načtení hraničních hodnot
        Hashtable<String, Double> extremy = dh.dejRychlostniExtremyLokace(mesto, lokace, vybraneTechnologie);
        //naplnění hraničních sliderů download, upload a latence
        downloadSlider.setMin(extremy.get("min_d"));
        downloadSlider.setMax(extremy.get("max_d"));
        uploadSlider.setMin(extremy.get("min_u"));
        uploadSlider.setMax(extremy.get("max_u"));
        latenceSlider.setMin(extremy.get("min_l"));
        latenceSlider.setMax(extremy.get("max_l"));
        //nastavení Major a Minor Tick sliderů download, upload a latence
        vypoctiTicky(downloadSlider);
        vypoctiTicky(uploadSlider);
        vypoctiTicky(latenceSlider);  
    }

    /**
     * Metoda, která vrátí vybrané datové technologie z listView v 1. okně - zdali zde uživatel něco vybral
     * @return vybrané technologie, při prázdném výběru všechny technologie
     */
    private ArrayList<String> dejVybraneDatoveTechnologie() {
        // With an empty selection every technology is returned. Both slider ranges and the results
        // window then cover all technologies.
        ObservableList<String> vybraneTechnologie = datoveTechnologieListView.getSelectionModel().getSelectedItems();
        ArrayList<String> technologie = new ArrayList<>();
        for(String akt : vybraneTechnologie) {
            technologie.add(akt);
        }
        if(technologie.isEmpty()) {
            technologie.addAll(datoveTechnologieListView.getItems());
        }

        return technologie;
    }
    
    /**
     * Metoda, určující nastavení ticků pro slidery
     * @param slider - slider, kterého se nastavení týká
     */
    private void vypoctiTicky(Slider slider) {
        // The major tick is a third of the range, rounded; when rounding gives 0 or less, the
        // unrounded third is used. E.g. 0..10 gives 10/3 = 3.33, rounded to 3; 0..1 gives
        // round(0.33) = 0, so 0.333 is used. An empty range (min = max, e.g. a single
        // measurement) keeps the previous tick, since the slider rejects a tick of 0.
        if (Math.round((slider.getMax() - slider.getMin()) / 3) <= 0) {           
            if (slider.getMax() > slider.getMin()) {
                slider.setMajorTickUnit((slider.getMax() - slider.getMin()) / 3);
            }
        }
        else {
            slider.setMajorTickUnit(Math.round((slider.getMax() - slider.getMin()) / 3));
        }
        // This replaces any minor tick count set earlier.
        slider.setMinorTickCount(1);
    }
    
    /**
     * Ohlídání stavu háčkovacích boxů pro povolení/zakázání dat v 2. okně
     * @param checkBox - objekt háčkovacího boxu
     */
    private void vypnoutSlider(CheckBox checkBox) {
        // True when the box is unchecked, so each slider is disabled exactly while its box is
        // unchecked.
        boolean neniVybran = !checkBox.isSelected();
        // Cases are matched against the checkbox fx:id. A checkbox with any other id changes
        // nothing.
        switch (checkBox.getId()) {
            case "cenaCheckBox":
                cenaSlider.setDisable(neniVybran);
                break;
                
            case "objemDatCheckBox":
                objemDatSlider.setDisable(neniVybran);
                break;
                
            case "rychlostDCheckBox":
                downloadSlider.setDisable(neniVybran);
                break;
                
            case "rychlostUCheckBox":
                uploadSlider.setDisable(neniVybran);
                break;
                
            case "latenceCheckBox":
                latenceSlider.setDisable(neniVybran);
                break;
                
            default:
                break;
        }
    }
    
    @FXML 
    private void pausalComboBoxAction(ActionEvent event) {
        aktualizovatSlideryProduktu(pausalComboBox.getSelectionModel().getSelectedItem());
        // Ticks are recomputed after the price and volume ranges have changed.
        vypoctiTicky(cenaSlider);
        vypoctiTicky(objemDatSlider);
    }
    
    /**
     * Metoda, která aktualizuje slidery výběru produktu pro uživatele dle vybraného typu paušálu.
     * @param selectedItem vybrany typ paušálu
     */
    private void aktualizovatSlideryProduktu(String selectedItem) {
        try {
            //načtení extremu pro zadaný typ paušálu
            Hashtable<String, Double> extremy = dh.dejExtremyProduktu(pausalComboBox.getSelectionModel().getSelectedItem());
            cenaSlider.setMin(extremy.get("min_cena"));
            cenaSlider.setMax(extremy.get("max_cena"));
            
            // For unlimited data the volume slider and its checkbox are disabled, and the volume
            // range is left as it was.
            if(selectedItem.equals("Neomezená data")) {
                objemDatSlider.setDisable(true);
                objemDatCheckBox.setDisable(true);
            }
            else {
                objemDatSlider.setMin(extremy.get("min_objem"));
                objemDatSlider.setMax(extremy.get("max_objem"));
                objemDatCheckBox.setDisable(false);
                vypnoutSlider(objemDatCheckBox);
            }
            // Values are reset to the new minimums after the ranges change.
            cenaSlider.setValue(cenaSlider.getMin());
            objemDatSlider.setValue(objemDatSlider.getMin());
        } catch (SQLException ex) {
            Logger.getLogger(FXMLDocumentController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
        
    /**
     * Metoda, která hlídá kliknutí na AnchorPanu - pro rychlé zrušení vybraných háčků a vypnutí příslušných sliderů
     * @param event při kliknutí do inkriminovaného panelu
     */
    @FXML
    private void paneClicked(MouseEvent event) {
        // Only a right click clears all five criteria.
        if (event.getButton() == MouseButton.SECONDARY) {
            //zrušit háčky
            cenaCheckBox.setSelected(false);
            // setSelected does not fire the checkbox action, so each slider is disabled
            // explicitly.
            vypnoutSlider(cenaCheckBox);
            objemDatCheckBox.setSelected(false);
            vypnoutSlider(objemDatCheckBox);
            rychlostUCheckBox.setSelected(false);
            vypnoutSlider(rychlostUCheckBox);
            rychlostDCheckBox.setSelected(false);
            vypnoutSlider(rychlostDCheckBox);  
            latenceCheckBox.setSelected(false);
            vypnoutSlider(latenceCheckBox);
        }
    }
}
