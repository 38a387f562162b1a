/*
 * Immutable tariff value with operator, name, price and data volume. Equality and hashing use all
 * four fields, so lists of products can be compared by value, as the tests do.
 */
package ObjektoveTridy;

import java.util.Objects;

/**
 * Třída pro jeden produkt (tarif) operátora
 * 
 */
public class Produkt {
    private final String operator;
    private final String nazev;
    private final int cena;
    private final int objemDat;

    public Produkt(String operator, String nazev, int cena, int objemDat) {
        this.operator = operator;
        this.nazev = nazev;
        this.cena = cena;
        this.objemDat = objemDat;
    }

    public String getOperator() {
        return operator;
    }

    //název produktu, v tabulkách tarifů sloupec paušál
    public String getPausal() {
        return nazev;
    }

    public int getCena() {
        return cena;
    }

    public int getObjemDat() {
        return objemDat;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Produkt)) {
            return false;
        }
        Produkt p = (Produkt) o;
        return cena == p.cena && objemDat == p.objemDat && Objects.equals(operator, p.operator) && Objects.equals(nazev, p.nazev);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, nazev, cena, objemDat);
    }
}
