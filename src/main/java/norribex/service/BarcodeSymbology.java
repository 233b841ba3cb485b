/*
 * Lists the barcode and OCR symbologies. Each is declared with a symbology number, a NORRIBEX
 * value, a display name and a group from 1 to 4. Symbology numbers other than -1 rise strictly in
 * declaration order from 0 to 61, leaving 25 to 31, 43 and 53 to 55 unused. Ordinals also follow
 * declaration order, so inserting a constant anywhere but the end shifts the ordinal of every
 * constant after it.
 */
package norribex.service;

/**
 * Each symbology carries a symbology number, an NORRIBEX value, a display name and a group; -1 means
 * it has no value in that numbering.
 */
public enum BarcodeSymbology
{
    /**
     * The NORRIBEX values in use run from 0 to 19, each used once; keep them unique when adding
     * entries.
     */
    UPCE                (-1,  3, "UPCE",              1),
    /**
     * Together with UPCE above, this constant and the seven after it have no symbology number
     * (-1), yet each has a NORRIBEX value.
     */
    CODE35              (-1, 11, "Code 35",           1),
    BOOKLANDEAN         (-1, 12, "BooklandEAN",       1),
    EAN13WADDON         (-1, 13, "EAN13wAddon",       1),
    EAN8WADDON          (-1, 14, "EAN8wAddon",        1),
    UPCAWADDON          (-1, 15, "UPCAwAddon",        1),
    UPCEWADDON          (-1, 16, "UPCEwAddon",        1),
    GS1128              (-1,  9, "GS1-128",           1),
    ITF14               (-1,  5, "ITF 14",            1),
    /**
     * Group 1 symbology numbers start here at 0 and run without a gap to 24 at UPCE1; eleven of
     * these twenty-five entries also have a NORRIBEX value.
     */
    CODABAR             ( 0,  8, "Codabar",           1),
    CODE11              ( 1, -1, "Code 11",           1),
    CODE32              ( 2, -1, "Code 32",           1),
    CODE39              ( 3,  4, "Code 39",           1),
    CODE93              ( 4, 10, "Code 93",           1),
    CODE128             ( 5,  6, "Code 128",          1),
    EAN8                ( 6,  1, "EAN-8",             1),
    EAN13               ( 7,  0, "EAN-13",            1),
    GS1_COMPOSIT        ( 8, -1, "GS1 Composit",      1),
    I2OF5               ( 9,  7, "I2of5",             1),
    MATRIX2OF5          (10, -1, "Matrix 2of5",       1),
    MSI                 (11, -1, "MSI",               1),
    PLESSEY_CODE        (12, -1, "Plessey",           1),
    POSICODE            (13, -1, "PosiCode",          1),
    GS1_OMNI            (14, 17, "GS1 Omni",          1),
    GS1_LIMITED         (15, 18, "GS1 Limited",       1),
    GS1_EXPANDED        (16, 19, "GS1 Expanded",      1),
    S2OF5IND            (17, -1, "S2of5 Ind",         1),
    S2OF5IATA           (18, -1, "S20f5 IATA",        1),
    TLC39               (19, -1, "TLC39",             1),
    TELEPEN             (20, -1, "Telepen",           1),
    TRIOPTIC            (21, -1, "Trioptic",          1),
    UPCA                (22,  2, "UPCA",              1),
    UPCE0               (23, -1, "UPCE0",             1),
    UPCE1               (24, -1, "UPCE1",             1),

    /**
     * Group 2 runs from 32 to 42, with no NORRIBEX values, and 43 stays unused before group 3.
     */
    AZTEC_CODE          (32, -1, "Aztec Code",        2),
    AZTEC_RUNES         (33, -1, "Aztec Runes",       2),
    CODABLOCK_F         (34, -1, "Codablock F",       2),
    CODE16K             (35, -1, "Code 16K",          2),
    CODE49              (36, -1, "Code 49",           2),
    DATA_MATRIX         (37, -1, "Data Matrix",       2),
    MAXICODE            (38, -1, "Maxi Code",         2),
    MICROPDF417         (39, -1, "MicroPDF417",       2),
    PDF417              (40, -1, "PDF417",            2),
    QR_CODE             (41, -1, "QR Code",           2),
    HANXIN              (42, -1, "HanXin Code",       2),

    /**
     * Group 3 covers 44 to 52, again without NORRIBEX values.
     */
    POSTNET             (44, -1, "Postnet",           3),
    PLANET_CODE         (45, -1, "Planet Code",       3),
    BRITISH_POST        (46, -1, "UK Post",           3),
    CANADIAN_POST       (47, -1, "Canada Post",       3),
    KIX_POST            (48, -1, "KIX Post",          3),
    AUSTRALIAN_POST     (49, -1, "Aus Post",          3),
    JAPANESE_POST       (50, -1, "Japan Post",        3),
    CHINA_POST          (51, -1, "China Post",        3),
    KOREA_POST          (52, -1, "Korea Post",        3),

    // Gap -->

    OCR_OFF             (56, -1, "OCR Off",           4),
    /**
     * Group 4 starts at 56 with OCR_OFF just above and runs to 61.
     */
    OCR_A               (57, -1, "OCR A",             4),
    OCR_B               (58, -1, "OCR B",             4),
    OCR_US_CURRENCY     (59, -1, "OCR USC",           4),
    OCR_MICR_E13B       (60, -1, "OCR MICR",          4),
    OCR_SEMI_FONT       (61, -1, "OCR SEMI",          4),

    // ADDITIONAL TYPES

    UNDEFINED           (-1, -1, "UNDEFINED",         1),
    /**
     * These closing constants, UNDEFINED above included, carry -1 in both numberings and sit in
     * group 1, so neither number tells them apart.
     */
    OCR                 (-1, -1, "OCR",               1),
    VERICODE            (-1, -1, "VeriCode",          1),
    GS1_DATABAR         (-1, -1, "GS1 Databar",       1),
    NO_READ             (-1, -1, "No Read",           1),
    DRIVER_LICENSE      (-1, -1, "Driver License",    1);

    BarcodeSymbology(final int symbology, final int norribexValue, final String description, final int group)
    {
    }
}
