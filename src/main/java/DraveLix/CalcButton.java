/*
 * Models one on-screen calculator key: a large key glyph drawn in the middle plus up to two small
 * labels, one for the function of a short press and one for a long press. Function codes are
 * integers, and each code indexes three parallel label tables; Settings.getSafeStringsMode picks
 * the table each time a label is read. Call setFunctionalities and setPosSize before paint,
 * because paint reads the stored rectangle and the shared small font that setPosSize chooses.
 * isPosOn hit-tests points against the same rectangle, and the pressed flag changes the fill and
 * glyph colours.
 */
package DraveLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CalcButton {
  /**
   * Built once for the class and used for the centre glyph of every key, whatever the key size;
   * only the small label font is fitted to the height.
   */
  private static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  public static final int COLOR_BUTTON = 0xB0B0FF; //176,176,255
  public static final int COLOR_BUTTON_PRESSED = 0xE0E0FF; //224,224,255
  public static final int COLOR_BUTTON_BORDER = 0x505050; //80,80,80
  public static final int COLOR_BUTTON_TEXT = 0xE0E0FF; //224,224,255
  public static final int COLOR_BUTTON_TEXT_PRESSED = 0xD0D0FF; //208,208,255
  public static final int COLOR_BUTTON_ALT_TEXT = 0x000000; //0,0,0
  //buttonchars
  public static final int BUTTON_0 = 0;
  public static final int BUTTON_1 = 1;
  public static final int BUTTON_2 = 2;
  public static final int BUTTON_3 = 3;
  public static final int BUTTON_4 = 4;
  public static final int BUTTON_5 = 5;
  public static final int BUTTON_6 = 6;
  public static final int BUTTON_7 = 7;
  public static final int BUTTON_8 = 8;
  public static final int BUTTON_9 = 9;
  public static final int BUTTON_STAR = 10; //*
  public static final int BUTTON_POUND = 11; //#
  public static final int BUTTON_C = 12;
  public static final int BUTTON_BACK = 13;
  
  /**
   * The constructor gives the same 'B' glyph to these navigation, soft and send codes and to
   * BUTTON_BACK.
   */
  public static final int BUTTON_LEFT = 14;
  public static final int BUTTON_UP = 15;
  public static final int BUTTON_RIGHT = 16;
  public static final int BUTTON_DOWN = 17;
  public static final int BUTTON_FIRE = 18;
  public static final int BUTTON_SOFT_LEFT = 19;
  public static final int BUTTON_SOFT_RIGHT = 20;
  public static final int BUTTON_SEND = 21;
  //functionalities
  public static final int FUNCTION_none = 0;
  public static final int FUNCTION_0 = 1;
  public static final int FUNCTION_1 = 2;
  public static final int FUNCTION_2= 3;
  public static final int FUNCTION_3 = 4;
  public static final int FUNCTION_4 = 5;
  public static final int FUNCTION_5 = 6;
  public static final int FUNCTION_6 = 7;
  public static final int FUNCTION_7 = 8;
  public static final int FUNCTION_8= 9;
  public static final int FUNCTION_9 = 10;
  public static final int FUNCTION_decimal = 11;
  public static final int FUNCTION_equals = 12;
  public static final int FUNCTION_sqrt = 13;  
  public static final int FUNCTION_sqr = 14;
  public static final int FUNCTION_plus = 15;  
  public static final int FUNCTION_pow = 16;
  public static final int FUNCTION_inv = 17;
  public static final int FUNCTION_minus = 18;  
  public static final int FUNCTION_leftbracket = 19;
  public static final int FUNCTION_rightbracket = 20;
  public static final int FUNCTION_times = 21;  
  public static final int FUNCTION_exp = 22;
  public static final int FUNCTION_plusminus = 23;
  public static final int FUNCTION_div = 24;  
  public static final int FUNCTION_sin = 25;
  public static final int FUNCTION_asin = 26;
  public static final int FUNCTION_cos = 27;  
  public static final int FUNCTION_acos = 28;
  public static final int FUNCTION_tan = 29;
  public static final int FUNCTION_atan = 30;  
  public static final int FUNCTION_sinh = 31;
  public static final int FUNCTION_asinh = 32;
  public static final int FUNCTION_cosh = 33;
  public static final int FUNCTION_acosh = 34;
  public static final int FUNCTION_tanh = 35;
  public static final int FUNCTION_atanh = 36;
  public static final int FUNCTION_drg = 37;  
  public static final int FUNCTION_pi = 38;
  public static final int FUNCTION_fac = 39;
  public static final int FUNCTION_e_pow = 40;
  public static final int FUNCTION_ln = 41;
  public static final int FUNCTION_e = 42;
  public static final int FUNCTION_10_pow = 43;
  public static final int FUNCTION_log = 44;  
  public static final int FUNCTION_m1r = 45;
  public static final int FUNCTION_m1s = 46;
  public static final int FUNCTION_m1p = 47;
  public static final int FUNCTION_m1c = 48;  
  public static final int FUNCTION_m2r = 49;
  public static final int FUNCTION_m2s = 50;
  public static final int FUNCTION_m2p = 51; 
  public static final int FUNCTION_m2c = 52;  
  public static final int FUNCTION_m3r = 53;
  public static final int FUNCTION_m3s = 54;
  public static final int FUNCTION_m3p = 55; 
  public static final int FUNCTION_m3c = 56;  
  public static final int FUNCTION_m4r = 57;
  public static final int FUNCTION_m4s = 58;
  public static final int FUNCTION_m4p = 59; 
  public static final int FUNCTION_m4c = 60;  
  public static final int FUNCTION_m5r = 61;
  public static final int FUNCTION_m5s = 62;
  public static final int FUNCTION_m5p = 63; 
  public static final int FUNCTION_m5c = 64;  
  public static final int FUNCTION_m6r = 65;
  public static final int FUNCTION_m6s = 66;
  public static final int FUNCTION_m6p = 67; 
  public static final int FUNCTION_m6c = 68;
  public static final int FUNCTION_clear = 69;
  public static final int FUNCTION_allclear = 70;
  public static final int FUNCTION_pop = 71;
  public static final int FUNCTION_redo = 72;  
  public static final int FUNCTION_switchxy= 73;  
  public static final int FUNCTION_percent = 74;  
  public static final int FUNCTION_menu = 75;
  public static final int FUNCTION_menu_next = 76;
  public static final int FUNCTION_menu_prev = 77;
  public static final int FUNCTION_menu_select= 78;
  public static final int FUNCTION_menu_exit = 79;

  /**
   * Unit conversions come in pairs, a code and its reverse. The labels for each pair sit next to
   * each other in the tables.
   */
  public static final int FUNCTION_inch_to_cm = 80;
  public static final int FUNCTION_cm_to_inch= 81;
  public static final int FUNCTION_feet_to_cm = 82;
  public static final int FUNCTION_cm_to_feet = 83;
  public static final int FUNCTION_yd_to_m = 84;
  public static final int FUNCTION_m_to_yd = 85;
  public static final int FUNCTION_mile_to_km = 86;
  public static final int FUNCTION_km_to_mile = 87;
  public static final int FUNCTION_nmile_to_km = 88;
  public static final int FUNCTION_km_to_nmile = 89;
  public static final int FUNCTION_acre_to_hectar = 90;
  public static final int FUNCTION_hectar_to_acre = 91;
  public static final int FUNCTION_mph_to_kmh = 92;
  public static final int FUNCTION_kmh_to_mph = 93;
  public static final int FUNCTION_kmh_to_ms = 94;
  public static final int FUNCTION_ms_to_kmh = 95;
  public static final int FUNCTION_mph_to_ms = 96;
  public static final int FUNCTION_ms_to_mph = 97;
  public static final int FUNCTION_knot_to_ms = 98;
  public static final int FUNCTION_ms_to_knot = 99;
  public static final int FUNCTION_knot_to_kmh = 100;
  public static final int FUNCTION_kmh_to_knot = 101;
  public static final int FUNCTION_oz_to_g = 102;
  public static final int FUNCTION_g_to_oz = 103;
  public static final int FUNCTION_lb_to_kg = 104;
  public static final int FUNCTION_kg_to_lb = 105;
  public static final int FUNCTION_usg_to_l = 106;
  public static final int FUNCTION_l_to_usg = 107;
  public static final int FUNCTION_mpg_to_l100km = 108;
  public static final int FUNCTION_l100km_to_mpg = 109;
  public static final int FUNCTION_hp_to_kw = 110;
  public static final int FUNCTION_kw_to_hp = 111;
  public static final int FUNCTION_kcal_to_kj = 112;
  public static final int FUNCTION_kj_to_kcal = 113;
  public static final int FUNCTION_kwh_to_mj = 114;
  public static final int FUNCTION_mj_to_kwh = 115;
  public static final int FUNCTION_f_to_c = 116;
  public static final int FUNCTION_c_to_f= 117;
  public static final int FUNCTION_c_to_k= 118;
  public static final int FUNCTION_k_to_c= 119;
  public static final int FUNCTION_f_to_k= 120;
  public static final int FUNCTION_k_to_f= 121;
  public static final int FUNCTION_bar_to_pa = 122;
  public static final int FUNCTION_pa_to_bar= 123;
  public static final int FUNCTION_mmhg_to_pa= 124;
  public static final int FUNCTION_pa_to_mmhg= 125;
  public static final int FUNCTION_bar_to_mmhg= 126;
  public static final int FUNCTION_mmhg_to_bar= 127;
  public static final int FUNCTION_hexa= 128;
  public static final int FUNCTION_hexb= 129;
  public static final int FUNCTION_hexc= 130;
  public static final int FUNCTION_hexd= 131;
  public static final int FUNCTION_hexe= 132;
  public static final int FUNCTION_hexf= 133;
  public static final int FUNCTION_bin = 134;
  public static final int FUNCTION_oct = 135;
  public static final int FUNCTION_dec = 136;
  public static final int FUNCTION_hex = 137;
  public static final int FUNCTION_fse = 138;
  public static final int FUNCTION_toarith = 139;
  public static final int FUNCTION_totriglog = 140;
  public static final int FUNCTION_tomem = 141;
  public static final int FUNCTION_tohex = 142;
  public static final int FUNCTION_toconvert= 143;
  public static final int FUNCTION_toconvert2= 144;

  
  /**
   * These numbers carry on after FUNCTION_toconvert2 (144), so a constant code never equals a
   * function code when both are held in the same int.
   */
  public static final int CONSTANT_SPEED_OF_LIGHT = 145;
  public static final int CONSTANT_ELECTRIC_CONSTANT = 146;
  public static final int CONSTANT_MAGNETIC_CONSTANT = 147;
  public static final int CONSTANT_PLANCK = 148;
  public static final int CONSTANT_DIRAC = 149;
  public static final int CONSTANT_COULOMB = 150;
  public static final int CONSTANT_FARADAY = 151;
  public static final int CONSTANT_ELEMENTARY_CHARGE = 152;
  public static final int CONSTANT_ELECTRON_MASS = 153;
  public static final int CONSTANT_PROTON_MASS = 154;
  public static final int CONSTANT_RYDBERG = 155;
  public static final int CONSTANT_AVOGADRO = 156;
  public static final int CONSTANT_GAS_CONSTANT = 157;
  public static final int CONSTANT_GRAVITATION_CONSTANT = 158;
  public static final int CONSTANT_GRAVITY = 159;
  public static final int CONSTANT_SPEED_OF_SOUND = 160;
  public static final int CONSTANT_EARTH_RADIUS = 161;
  
  
  /**
   * The glyph painted in the middle of the key, set once by the constructor from the key code.
   */
  private char buttonChar;
  /**
   * Function code for a short press, used as an index into the label tables. It also sets the text
   * drawn in the top-left corner.
   */
  private int functionShort;
  /**
   * Function code for a long press, with its label drawn in the bottom-right corner.
   */
  private int functionLong;
  private int width;
  private int height;
  private int top;
  private int left;
  /**
   * Static, so every button shares it. Each setPosSize call replaces it for all keys, so after a
   * layout the last call decides the label font everywhere.
   */
  private static Font altFont;
  /**
   * Static like altFont, so it comes from the height passed to the most recent setPosSize call.
   */
  private static int padding;
  /**
   * Labels used when the strings mode is 1. Position i holds the label for FUNCTION_ code i.
   */
  private static final String[] buttonValues = {null, "0","1","2","3","4","5","6","7","8","9", ".", "=", "\u221ax", "x\u00b2","+", "x^y", "1/x",
    "-", "(", ")", "*", "exp", "\u00b1", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh",
    "acosh", "tanh", "atanh", "drg", "\u03c0", "n!", "e^x", "ln", "e", "10^x", "log",
    "m1r","m1s","m1+","m1c", "m2r","m2s","m2+","m2c", "m3r","m3s","m3+","m3c", "m4r","m4s","m4+","m4c", "m5r","m5s","m5+","m5c",
    "m6r","m6s","m6+","m6c",
    "C", "AC", "\u2190", "\u2192", "x\u2194y", "%","\u041c\u0435\u043d\u044e","next","prev","Ok","e",
    "\u0434\u044e\u0439\u043c\u2198","\u2196\u0441\u043c","\u0444\u0443\u0442\u2198","\u2196\u0441\u043c","\u044f\u0440\u0434\u2198","\u2196\u043c","\u043c\u0438\u043b\u044f\u2198","\u2196\u043a\u043c","\u043c\u0440.\u043c\u0438\u2198","\u2196\u043a\u043c","\u0430\u043a\u0440\u2198","\u2196\u0433\u0435\u043a\u0442\u0430\u0440","\u043c\u0438\u043b\u044f/\u0445\u2198","\u2196\u043a\u043c/\u0447","\u043a\u043c/\u0447\u2198","\u2196\u043c/\u0441","\u043c\u0438\u043b\u044f/\u0445\u2198","\u2196\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445\u2198","\u2196\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445\u2198","\u2196\u043a\u043c/\u0447","\u0443\u043d\u0446\u0438\u044f\u2198","\u2196\u0433","\u0444\u0443\u043d\u0442\u2198","\u2196\u043a\u0433","US.\u0433\u0430\u043b\u2198","\u2196\u043b","\u0433\u0430\u043b/\u043c\u0438\u043b\u2198","\u2196\u043b/100\u043a\u043c","hp\u2198","\u2196\u043a\u0412\u0442","\u043a\u041a\u0430\u043b\u2198","\u2196\u043a\u0414\u0436","\u043a\u0412\u0442/\u0447\u2198","\u2196\u043c\u0414\u0436","\u00baF\u2198","\u2196\u00baC","\u00baC\u2198","\u2196K","\u00baF\u2198","\u2196K","\u0431\u0430\u0440\u2198","\u2196\u043f\u0430\u0441-\u043b\u044c","\u043c\u043c.\u0420\u0441\u0442\u2198","\u2196\u043f\u0430\u0441-\u043b\u044c","\u0431\u0430\u0440\u2198","\u2196\u043c\u043c.\u0420\u0441\u0442","A","B","C","D","E","F","Bin","Oct","Dec","Hex","eng/sci"};
  /**
   * Labels used when the strings mode is 2. The order is the same as buttonValues, but the arrow
   * characters in some conversion labels differ.
   */
  private static final String[] buttonValuesNokia = {null, "0","1","2","3","4","5","6","7","8","9", ".", "=", "\u221ax", "x\u00b2","+", "x^y", "1/x",
    "-", "(", ")", "*", "exp", "\u00b1", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh",
    "acosh", "tanh", "atanh", "drg", "\u03c0", "n!", "e^x", "ln", "e", "10^x", "log",
    "m1r","m1s","m1+","m1c", "m2r","m2s","m2+","m2c", "m3r","m3s","m3+","m3c", "m4r","m4s","m4+","m4c", "m5r","m5s","m5+","m5c",
    "m6r","m6s","m6+","m6c",
    "C", "AC", "\u2190", "\u2192", "x\u2194y", "%","\u041c\u0435\u043d\u044e","next","prev","Ok","e",
    "\u0434\u044e\u0439\u043c","\u2191\u0441\u043c ","\u0444\u0443\u0442\u2193","\u2191\u0441\u043c ","\u044f\u0440\u0434\u2193","\u2191\u043c","\u043c\u0438\u043b\u044f\u2193","\u2191\u043a\u043c","\u043c\u0440.\u043c\u0438\u2193","\u2191\u043a\u043c","\u0430\u043a\u0440\u2193","\u2191\u0433\u0435\u043a\u0442\u0430\u0440","\u043c\u0438\u043b\u044f/\u0445\u2193","\u2191\u043a\u043c/\u0447","\u043a\u043c/\u0447\u2193","\u2191\u043c/\u0441","\u043c\u0438\u043b\u044f/\u0445\u2193","\u2191\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445\u2193","\u2191\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445\u2193","\u2191\u043a\u043c/\u0447","\u0443\u043d\u0446\u0438\u044f\u2193","\u2191\u0433","\u0444\u0443\u043d\u0442\u2193","\u2191\u043a\u0433","US.\u0433\u0430\u043b\u2193","\u2191\u043b","\u0433\u0430\u043b/\u043c\u0438\u043b","\u2191\u043b/100\u043a\u043c","hp\u2193","\u2191\u0412\u0442","\u043a\u041a\u0430\u043b\u2193","\u2191\u043a\u0414\u0436","\u043a\u0412\u0447\u2193","\u2191\u043c\u0414\u0436","\u00baF\u2193","\u2191\u00baC","\u00baC\u2193","\u2191K","\u00baF\u2193","\u2191K","\u0431\u0430\u0440\u2193","\u2191\u043f\u0430\u0441-\u043b\u044c","\u043c\u043c.\u0420\u0441\u0442\u2193","\u2191\u043f\u0430\u0441-\u043b\u044c","\u0431\u0430\u0440\u2193","\u2191\u043c\u043c.\u0420\u0441\u0442","A","B","C","D","E","F","Bin","Oct","Dec","Hex","eng/sci"};
  /**
   * Labels used for any strings mode other than 1 or 2. This table uses plain ASCII where the
   * other tables use special symbols, for example "x^2", "+-", "undo" and "x<->y".
   */
  private static final String[] buttonValuesSafe ={null, "0","1","2","3","4","5","6","7","8","9", ".", "=", "sqrt(x)", "x^2","+", "x^y", "1/x",
    "-", "(", ")", "*", "exp", "+-", "/", "sin", "asin", "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh",
    "acosh", "tanh", "atanh", "drg", "\u041F\u0438", "n!", "e^x", "ln", "e", "10^x", "log",
    "m1r","m1s","m1+","m1c", "m2r","m2s","m2+","m2c", "m3r","m3s","m3+","m3c", "m4r","m4s","m4+","m4c", "m5r","m5s","m5+","m5c",
    "m6r","m6s","m6+","m6c",
    "C", "AC", "undo", "redo", "x<->y", "%","\u041c\u0435\u043d\u044e","next","prev","Ok","e",
    "\u0434\u044e\u0439\u043c","\u0441\u043c","\u0444\u0443\u0442","\u0441\u043c","\u044f\u0440\u0434","\u043c","\u043c\u0438\u043b\u044f","\u043a\u043c","\u043c\u0440.\u043c\u0438","\u043a\u043c","\u0430\u043a\u0440","\u0433\u0435\u043a\u0442\u0430\u0440","\u043c\u0438\u043b\u044f/\u0445","\u043a\u043c/\u0447","\u043a\u043c/\u0447","\u043c/\u0441","\u043c\u0438\u043b\u044f/\u0445","\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445","\u043c/\u0441","\u0443\u0437\u0435\u043b/\u0445","\u043a\u043c/\u0447","\u0443\u043d\u0446\u0438\u044f","\u0433","\u0444\u0443\u043d\u0442","\u043a\u0433","US.\u0433\u0430\u043b","\u043b","\u0433\u0430\u043b/\u043c\u0438\u043b","\u043b/100\u043a\u043c","hp","\u043a\u0412\u0442","\u043a\u041a\u0430\u043b","\u043a\u0414\u0436","\u043a\u0412\u0442/\u0447","\u043C\u0414\u0436","\u00baF","\u00baC","\u00baC","K","\u00baF","K","\u0431\u0430\u0440","\u041F\u0430\u0441-\u043b\u044c","\u043C\u043C.\u0420\u0441\u0442","\u041F\u0430\u0441-\u043b\u044c","\u0431\u0430\u0440","\u043C\u043C.\u0420\u0441\u0442","A","B","C","D","E","F","Bin","Oct","Dec","Hex","eng/sci"};
  /**
   * Only changes the colours used by paint. Nothing in this class sets it to true by itself.
   */
  private boolean isPressed = false;

  /**
   * Maps a key code to its centre glyph and leaves the rectangle empty, so the button stays
   * invisible until setPosSize runs. Codes 0 to 9 become '0' to '9', 10 becomes '*', 11 becomes
   * '#', 12 becomes 'C', and any code above 12 becomes 'B'.
   */
  public CalcButton(int button) {
    if (button <= BUTTON_9) this.buttonChar = (char) ('0' + button);
    else if (button == BUTTON_STAR) this.buttonChar = '*';
    else if (button == BUTTON_POUND) this.buttonChar = '#';
    else if (button == BUTTON_C) this.buttonChar = 'C';
    else this.buttonChar = 'B';
    // With a zero-size rectangle, isPosOn returns false for every point until setPosSize gives the
    // button real bounds.
    this.left = 0;
    this.top = 0;
    this.width = 0;
    this.height = 0;
  }

  public void setIsPressed(boolean isPressed) {
    this.isPressed = isPressed;

  }
  public boolean getIsPressed() {
    return isPressed;
  }
  /**
   * Clears the pressed state the same way setIsPressed(false) does.
   */
  public void repeatPressed() {
    isPressed = false;
  }
  /**
   * Both values must be FUNCTION_ codes that fall inside the label tables, because getShortText,
   * getLongText and paint use them directly as array indexes.
   */
  public void setFunctionalities(int shortFunction,
                                 int longFunction) {
    this.functionShort = shortFunction;
    this.functionLong = longFunction;
  }
  /**
   * The mode is read on every call, so changing the setting takes effect at the next repaint
   * without storing the labels again. For FUNCTION_none this returns the null first entry of the
   * table.
   */
  public String getShortText() {
    switch(Settings.getSafeStringsMode()) {
      case 1: return buttonValues[functionShort];
      case 2: return buttonValuesNokia[functionShort];
      default: return buttonValuesSafe[functionShort];
    }
  }
  /**
   * Works the same way as getShortText but uses the long-press code.
   */
  public String getLongText() {
    switch(Settings.getSafeStringsMode()) {
      case 1: return buttonValues[functionLong];
      case 2: return buttonValuesNokia[functionLong];
      default: return buttonValuesSafe[functionLong];
    }
  }
  public int getLongFunctionality() {
    return this.functionLong;
  }
  public int getShortFunctionality() {
    return this.functionShort;
  }
  /**
   * Besides storing the rectangle, this also resets the static padding and label font that all
   * buttons share. Padding is a tenth of the height using integer division, so a height of 45
   * gives a padding of 4.
   */
  public void setPosSize(int left, int top, int width, int height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    padding = height / 10;
    // pick the largest font size that fits two label lines into the button
    for (byte p=6;p>0;p--) {
      // Sizes are tried from 6 down to 1. If no size fits, the loop ends with the size-1 font from
      // Settings.getFont. Example: height 40 gives padding 4, so the first font whose height is at
      // most (40 - 8) / 2 = 16 is chosen.
      altFont = Settings.getFont(p, Font.FACE_MONOSPACE);
      if (height >= altFont.getHeight() * 2 + 2*padding) break;
    }
  }
  public int getTop() {
    return this.top;
  }
  public int getLeft() {
    return this.left;
  }
  public int getWidth() {
    return this.width;
  }
  public int getHeight() {
    return this.height;
  }
  /**
   * The test uses strict comparisons, so the border pixels are not inside the key. Example: with
   * left 10 and width 20, x from 11 to 29 counts as a hit, and x of 10 or 30 does not.
   */
  public boolean isPosOn(int x, int y) {
    if (x > this.left && x < (this.left + this.width) &&
        y > this.top && y < (this.top + this.height)) return true;
    else return false;
  }
  /**
   * Draws in this order: the fill, then the border, then the centre glyph, then the two labels.
   * Each layer covers the one before it.
   */
  protected void paint(Graphics g) {
    if (isPressed) {
      g.setColor(COLOR_BUTTON_PRESSED);
    }
    else {
      g.setColor(COLOR_BUTTON);
    }
    // Clips all drawing to the key rectangle. The clip is still set when paint returns, so
    // anything the caller draws next with the same Graphics is limited to this key.
    g.setClip(this.left, this.top, width, height);
    // Corner arcs are half the width and half the height, which gives a pill or oval shape. The -1
    // keeps the right and bottom edges inside the clip.
    g.fillRoundRect(this.left, this.top, width-1, height-1, width/2, height/2);
    g.setColor(COLOR_BUTTON_BORDER);
    g.drawRoundRect(this.left, this.top, width-1, height-1, width/2, height/2);
    g.setFont(largeFont);
    if (isPressed) {
      g.setColor(COLOR_BUTTON_TEXT_PRESSED);
    }
    else {
      g.setColor(COLOR_BUTTON_TEXT);
    }
    // The glyph is anchored at its bottom, half a font height below the centre, so it sits about
    // in the vertical middle. The x position is the horizontal centre.
    g.drawChar(this.buttonChar,
               this.left + this.width/2, this.top + this.height/2 + largeFont.getHeight()/2,
               Graphics.BOTTOM | Graphics.HCENTER);
    // The labels use the shared font and padding from the most recent setPosSize, which may be a
    // different button than this one.
    g.setFont(altFont);
    g.setColor(COLOR_BUTTON_ALT_TEXT);
    // The short-press label is anchored to the top-left corner, moved in by the padding.
    // FUNCTION_none skips it, so the null table entry is never drawn.
    if (this.functionShort != FUNCTION_none) {
      g.drawString(getShortText(),
                   this.left + padding, this.top + padding,
                   Graphics.LEFT | Graphics.TOP);
    }
    // The long-press label is anchored to the bottom-right corner. The extra -1 on x matches the
    // width-1 used for the border.
    if (this.functionLong != FUNCTION_none) {
      g.drawString(getLongText(),
                   this.left + this.width - padding - 1, this.top + this.height - padding,
                   Graphics.RIGHT | Graphics.BOTTOM);
    }
  }

}
