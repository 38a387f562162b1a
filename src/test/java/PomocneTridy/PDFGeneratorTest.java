/*
 * Builds a results PDF for one location from data read through DatabaseHelper and writes it into a
 * JUnit temporary folder. It then extracts the text of page 1 and checks that the location label,
 * an operator, a measured value, a product name and a section heading with Czech letters all
 * appear.
 */
package PomocneTridy;

import Databaze.DatabaseHelper;
import ObjektoveTridy.Produkt;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

public class PDFGeneratorTest {
    @Rule
    public TemporaryFolder slozka = new TemporaryFolder();

    @Test
    public void pdfObsahujeMistoHodnotyAProduktySCeskymiPismeny() throws Exception {
        DatabaseHelper dh = new DatabaseHelper("ST00000", CryptClass.desifrujHeslo());
        ArrayList<Produkt> produkty = dh.dejAlternativniProdukty("Pardubice", "Univerzita", "Tarif s daty");
        File soubor = new File(slozka.getRoot(), "vysledky.pdf");

        // Only the first alternative product goes in the last argument; subList returns a list
        // view, so it is copied into an ArrayList.
        new PDFGenerator(soubor, "Pardubice - Univerzita", dh.dejNamereneHodnotyLokace("Pardubice", "Univerzita").getAllNamereneHodnoty(),
                produkty, new ArrayList<>(produkty.subList(0, 1)));

        PdfReader reader = new PdfReader(soubor.getPath());
        PdfTextExtractor extraktor = new PdfTextExtractor(reader);
        String text = extraktor.getTextFromPage(1);
        for (String ocekavany : Arrays.asList("Pardubice - Univerzita", "Vodafone", "145.8", "Chytrý tarif Plus", "Nejvýhodnější nabídky")) {
            // The message carries the whole extracted text, so a failure shows what the page
            // actually contained.
            assertTrue(ocekavany + " chybí v:\n" + text, text.contains(ocekavany));
        }
        reader.close();
    }
}
