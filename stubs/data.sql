-- Zástupná data (stand-in) pro databázi IDAS: malá ukázková města, místa, měření a produkty.
-- Rychlosti v Mbit/s, latence v ms, cena v Kč, objem dat v MB (NULL = neomezená data).

INSERT INTO MESTO VALUES ('Hradec Králové'), ('Pardubice');

INSERT INTO LOKACE VALUES
    ('Hradec Králové', 'Hlavní nádraží', 50.2139, 15.8136),
    ('Hradec Králové', 'Velké náměstí', 50.2103, 15.8327),
    ('Pardubice', 'Hlavní nádraží', 50.0323, 15.7569),
    ('Pardubice', 'Univerzita', 50.0347, 15.7676);

INSERT INTO DATOVA_TECHNOLOGIE VALUES ('EDGE'), ('HSPA'), ('LTE');

INSERT INTO MERENI VALUES
    ('Hradec Králové', 'Hlavní nádraží', 'O2', 'EDGE', 0.1845, 0.0712, 210),
    ('Hradec Králové', 'Hlavní nádraží', 'O2', 'HSPA', 8.4, 2.1, 55),
    ('Hradec Králové', 'Hlavní nádraží', 'O2', 'LTE', 42.5, 12.3, 28),
    ('Hradec Králové', 'Hlavní nádraží', 'T-Mobile', 'EDGE', 0.2105, 0.0934, 185),
    ('Hradec Králové', 'Hlavní nádraží', 'T-Mobile', 'HSPA', 11.2, 3.4, 48),
    ('Hradec Králové', 'Hlavní nádraží', 'T-Mobile', 'LTE', 61.8, 18.7, 22),
    ('Hradec Králové', 'Hlavní nádraží', 'Vodafone', 'EDGE', 0.1523, 0.0618, 240),
    ('Hradec Králové', 'Hlavní nádraží', 'Vodafone', 'HSPA', 6.9, 1.8, 62),
    ('Hradec Králové', 'Hlavní nádraží', 'Vodafone', 'LTE', 35.2, 9.6, 31),
    ('Hradec Králové', 'Velké náměstí', 'O2', 'EDGE', 0.1967, 0.0801, 198),
    ('Hradec Králové', 'Velké náměstí', 'O2', 'HSPA', 9.7, 2.6, 51),
    ('Hradec Králové', 'Velké náměstí', 'O2', 'LTE', 55.1, 15.2, 25),
    ('Hradec Králové', 'Velké náměstí', 'T-Mobile', 'EDGE', 0.1702, 0.0689, 220),
    ('Hradec Králové', 'Velké náměstí', 'T-Mobile', 'HSPA', 7.8, 2.2, 58),
    ('Hradec Králové', 'Velké náměstí', 'T-Mobile', 'LTE', 48.3, 13.9, 27),
    ('Hradec Králové', 'Velké náměstí', 'Vodafone', 'EDGE', 0.2231, 0.1012, 176),
    ('Hradec Králové', 'Velké náměstí', 'Vodafone', 'HSPA', 12.6, 3.9, 44),
    ('Hradec Králové', 'Velké náměstí', 'Vodafone', 'LTE', 72.4, 21.5, 19),
    ('Pardubice', 'Hlavní nádraží', 'O2', 'EDGE', 0.1634, 0.0655, 230),
    ('Pardubice', 'Hlavní nádraží', 'O2', 'HSPA', 7.1, 1.9, 60),
    ('Pardubice', 'Hlavní nádraží', 'O2', 'LTE', 38.9, 10.4, 30),
    ('Pardubice', 'Hlavní nádraží', 'T-Mobile', 'EDGE', 0.2288, 0.0977, 180),
    ('Pardubice', 'Hlavní nádraží', 'T-Mobile', 'HSPA', 13.4, 4.2, 42),
    ('Pardubice', 'Hlavní nádraží', 'T-Mobile', 'LTE', 78.6, 24.8, 17),
    ('Pardubice', 'Hlavní nádraží', 'Vodafone', 'EDGE', 0.1912, 0.0743, 205),
    ('Pardubice', 'Hlavní nádraží', 'Vodafone', 'HSPA', 9.2, 2.8, 53),
    ('Pardubice', 'Hlavní nádraží', 'Vodafone', 'LTE', 51.7, 14.6, 26),
    ('Pardubice', 'Univerzita', 'O2', 'EDGE', 0.2054, 0.0889, 192),
    ('Pardubice', 'Univerzita', 'O2', 'HSPA', 10.5, 3.1, 49),
    ('Pardubice', 'Univerzita', 'O2', 'LTE', 66.2, 19.8, 21),
    ('Pardubice', 'Univerzita', 'T-Mobile', 'EDGE', 0.1781, 0.0702, 215),
    ('Pardubice', 'Univerzita', 'T-Mobile', 'HSPA', 8.1, 2.4, 57),
    ('Pardubice', 'Univerzita', 'T-Mobile', 'LTE', 44.6, 12.9, 29),
    ('Pardubice', 'Univerzita', 'Vodafone', 'EDGE', 0.1458, 0.0587, 252),
    ('Pardubice', 'Univerzita', 'Vodafone', 'HSPA', 5.8, 1.5, 67),
    ('Pardubice', 'Univerzita', 'Vodafone', 'LTE', 29.3, 8.2, 34);

INSERT INTO PAUSAL VALUES ('Mobilní internet'), ('Neomezená data'), ('Tarif s daty');

INSERT INTO PRODUKT VALUES
    ('O2', 'Mobilní internet 3 GB', 299, 3072, 'Mobilní internet'),
    ('O2', 'Mobilní internet 10 GB', 499, 10240, 'Mobilní internet'),
    ('O2', 'Neomezený internet', 899, NULL, 'Neomezená data'),
    ('O2', 'Tarif Základ', 399, 1024, 'Tarif s daty'),
    ('T-Mobile', 'Internet v mobilu 5 GB', 349, 5120, 'Mobilní internet'),
    ('T-Mobile', 'Neomezená data Plus', 999, NULL, 'Neomezená data'),
    ('T-Mobile', 'Tarif S', 449, 2048, 'Tarif s daty'),
    ('Vodafone', 'Datový balíček 2 GB', 249, 2048, 'Mobilní internet'),
    ('Vodafone', 'Red Neomezeně', 949, NULL, 'Neomezená data'),
    ('Vodafone', 'Chytrý tarif Start', 349, 1536, 'Tarif s daty'),
    ('Vodafone', 'Chytrý tarif Plus', 599, 8192, 'Tarif s daty');
