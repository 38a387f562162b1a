/*
 * Holds one measuring location of a city, with its coordinates and one NamereneHodnoty record per
 * operator. setNamereneHodnoty fills those records one technology at a time, and
 * getAllNamereneHodnoty hands them out in the order in which the operators first appeared.
 */
package ObjektoveTridy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Třída pro lokaci (místo měření) města a naměřené hodnoty operátorů v ní
 * 
 */
public class Lokace {
    private final String nazevMesta;
    private final String nazevLokace;
    private double zemepisnaSirka;
    private double zemepisnaDelka;
    /**
     * Keyed by operator. LinkedHashMap keeps the order of first insertion, which
     * getAllNamereneHodnoty returns and the location test relies on.
     */
    private final LinkedHashMap<String, NamereneHodnoty> namereneHodnoty = new LinkedHashMap<>();

    /**
     * When this constructor is used, both coordinates stay 0.0.
     */
    public Lokace(String nazevMesta, String nazevLokace) {
        this.nazevMesta = nazevMesta;
        this.nazevLokace = nazevLokace;
    }

    public Lokace(String nazevMesta, String nazevLokace, double zemepisnaSirka, double zemepisnaDelka) {
        this(nazevMesta, nazevLokace);
        this.zemepisnaSirka = zemepisnaSirka;
        this.zemepisnaDelka = zemepisnaDelka;
    }

    public String getNazevMesta() {
        return nazevMesta;
    }

    public String getNazevLokace() {
        return nazevLokace;
    }

    public double getZemepisnaSirka() {
        return zemepisnaSirka;
    }

    public double getZemepisnaDelka() {
        return zemepisnaDelka;
    }

    /**
     * Uloží hodnoty naměřené operátorem pro danou technologii; záznam operátora vznikne při prvním použití
     */
    public void setNamereneHodnoty(String operator, String technologie, double download, double upload, double latence) {
        namereneHodnoty.computeIfAbsent(operator, NamereneHodnoty::new).setHodnoty(technologie, download, upload, latence);
    }

    public ArrayList<NamereneHodnoty> getAllNamereneHodnoty() {
        // The list is new, so adding or removing entries does not touch the map, but its elements
        // are the same NamereneHodnoty objects the map holds.
        return new ArrayList<>(namereneHodnoty.values());
    }
}
