/*
 * Writes a landscape A4 PDF for one location in a single constructor call: a heading, a ten-column
 * table of per-operator measurements, then two four-column product tables built by pridejProdukty.
 * Both fonts are created first because pridejProdukty reads them from the fields, so it can only
 * run after they are set.
 */
package PomocneTridy;

import ObjektoveTridy.NamereneHodnoty;
import ObjektoveTridy.Produkt;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Třída, která vytvoří PDF s výsledky lokace - naměřené hodnoty, vhodné tarify a nejvýhodnější nabídky
 * 
 */
public class PDFGenerator {
    private final Font pismo;
    private final Font nadpis;

    public PDFGenerator(File soubor, String popisLokace, ArrayList<NamereneHodnoty> hodnoty,
                        ArrayList<Produkt> produkty, ArrayList<Produkt> nejvyhodnejsi) throws IOException {
        //Helvetica s kódováním Cp1250 zobrazí i česká písmena
        BaseFont zaklad = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1250, BaseFont.NOT_EMBEDDED);
        pismo = new Font(zaklad, 9);
        nadpis = new Font(zaklad, 14, Font.BOLD);

        Document dokument = new Document(PageSize.A4.rotate());
        // try-with-resources closes the output stream after dokument.close() has flushed the pages
        // into it. An existing file at that path is overwritten.
        try (FileOutputStream vystup = new FileOutputStream(soubor)) {
            PdfWriter.getInstance(dokument, vystup);
            dokument.open();
            dokument.add(new Paragraph(popisLokace, nadpis));

            dokument.add(new Paragraph("Naměřené hodnoty (download a upload EDGE v kbit/s, jinak v Mbit/s; latence v ms)", pismo));
            // PdfPTable fills cells row by row and starts a new row after every ten cells, so the
            // header and each data row must supply exactly ten values, in matching order.
            PdfPTable tabulka = new PdfPTable(10);
            tabulka.setSpacingBefore(5);
            for (String hlavicka : new String[]{"Operátor", "Download EDGE", "Download HSPA", "Download LTE",
                    "Upload EDGE", "Upload HSPA", "Upload LTE", "Latence EDGE", "Latence HSPA", "Latence LTE"}) {
                tabulka.addCell(new Paragraph(hlavicka, pismo));
            }
            for (NamereneHodnoty h : hodnoty) {
                for (Object bunka : new Object[]{h.getOperator(), h.getDownloadEDGE(), h.getDownloadHSPA(), h.getDownloadLTE(),
                        h.getUploadEDGE(), h.getUploadHSPA(), h.getUploadLTE(), h.getLatenceEDGE(), h.getLatenceHSPA(), h.getLatenceLTE()}) {
                    // Doubles go through String.valueOf without rounding, so a latency of 230
                    // prints as 230.0.
                    tabulka.addCell(new Paragraph(String.valueOf(bunka), pismo));
                }
            }
            dokument.add(tabulka);

            pridejProdukty(dokument, "Vhodné tarify", produkty);
            pridejProdukty(dokument, "Nejvýhodnější nabídky", nejvyhodnejsi);
            dokument.close();
        }
    }

    //tabulka produktů: operátor, paušál, objem dat, cena
    private void pridejProdukty(Document dokument, String titulek, ArrayList<Produkt> produkty) {
        // A paragraph holding one space separates this section from the table above it.
        dokument.add(new Paragraph(" "));
        dokument.add(new Paragraph(titulek, nadpis));
        PdfPTable tabulka = new PdfPTable(4);
        tabulka.setSpacingBefore(5);
        for (String hlavicka : new String[]{"Operátor", "Paušál", "Objem dat [MB]", "Cena [Kč]"}) {
            tabulka.addCell(new Paragraph(hlavicka, pismo));
        }
        // An empty list still produces the title and the header row. Unlimited-data products carry
        // objemDat 0 in the tests, so their volume cell shows 0.
        for (Produkt p : produkty) {
            tabulka.addCell(new Paragraph(p.getOperator(), pismo));
            tabulka.addCell(new Paragraph(p.getPausal(), pismo));
            tabulka.addCell(new Paragraph(String.valueOf(p.getObjemDat()), pismo));
            tabulka.addCell(new Paragraph(String.valueOf(p.getCena()), pismo));
        }
        dokument.add(tabulka);
    }
}
