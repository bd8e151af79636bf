/*
 * Turns number-key presses and touches into button functions, runs them as an infix calculator and
 * draws the result above the buttons. A key press or touch only marks a CalcButton; the release,
 * first repeat or touch length then picks its short or long function, which handleFunction either
 * treats itself (modes, menu, undo, redo) or records in the history and passes to calculate.
 * calculate either extends the typed text in entry or ends it and calls operate, which keeps left
 * operands, operators and open brackets on the pending stack and works them out by precedence.
 * Undo rebuilds the whole state by replaying the history from the start, so every field calculate
 * changes must be reset in replay.
 */
package DraveLix;

import java.util.Stack;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The calculator: a display area above a 4x3 grid of CalcButtons, and the calculation behind them.
 */
public class DashBoard extends Canvas {
  /**
   * Indexed by mode - 1, and in the open menu by menuMode - 1, so its order is the mode order.
   */
  private static final String[] MODE_NAMES = {"Арифметика", "Триг/Лог", "Память", "Hex", "Конвертер 1", "Конвертер 2"};
  private static final String[] ANGLE_NAMES = {"DEG", "RAD", "GRAD"};
  /** The keys of the buttons, in grid order. */
  private static final String KEYS = "123456789*0#";
  /**
   * Short and long function of each button in grid order, a row a mode. The conversion modes 5
   * and 6 take the conversion codes in their order, filled in below.
   */
  private static final int[][] KEYPAD = {
    {CalcButton.FUNCTION_1, CalcButton.FUNCTION_leftbracket, CalcButton.FUNCTION_2, CalcButton.FUNCTION_rightbracket,
     CalcButton.FUNCTION_3, CalcButton.FUNCTION_pow, CalcButton.FUNCTION_4, CalcButton.FUNCTION_plus,
     CalcButton.FUNCTION_5, CalcButton.FUNCTION_minus, CalcButton.FUNCTION_6, CalcButton.FUNCTION_sqrt,
     CalcButton.FUNCTION_7, CalcButton.FUNCTION_times, CalcButton.FUNCTION_8, CalcButton.FUNCTION_div,
     CalcButton.FUNCTION_9, CalcButton.FUNCTION_sqr, CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp,
     CalcButton.FUNCTION_0, CalcButton.FUNCTION_inv, CalcButton.FUNCTION_equals, CalcButton.FUNCTION_plusminus},
    {CalcButton.FUNCTION_sin, CalcButton.FUNCTION_asin, CalcButton.FUNCTION_cos, CalcButton.FUNCTION_acos,
     CalcButton.FUNCTION_tan, CalcButton.FUNCTION_atan, CalcButton.FUNCTION_sinh, CalcButton.FUNCTION_asinh,
     CalcButton.FUNCTION_cosh, CalcButton.FUNCTION_acosh, CalcButton.FUNCTION_tanh, CalcButton.FUNCTION_atanh,
     CalcButton.FUNCTION_drg, CalcButton.FUNCTION_pi, CalcButton.FUNCTION_fac, CalcButton.FUNCTION_e_pow,
     CalcButton.FUNCTION_ln, CalcButton.FUNCTION_e, CalcButton.FUNCTION_menu, CalcButton.FUNCTION_fse,
     CalcButton.FUNCTION_10_pow, CalcButton.FUNCTION_log, CalcButton.FUNCTION_pop, CalcButton.FUNCTION_redo},
    {CalcButton.FUNCTION_m1r, CalcButton.FUNCTION_m1s, CalcButton.FUNCTION_m2r, CalcButton.FUNCTION_m2s,
     CalcButton.FUNCTION_m3r, CalcButton.FUNCTION_m3s, CalcButton.FUNCTION_m1p, CalcButton.FUNCTION_m1c,
     CalcButton.FUNCTION_m2p, CalcButton.FUNCTION_m2c, CalcButton.FUNCTION_m3p, CalcButton.FUNCTION_m3c,
     CalcButton.FUNCTION_m4r, CalcButton.FUNCTION_m4s, CalcButton.FUNCTION_m5r, CalcButton.FUNCTION_m5s,
     CalcButton.FUNCTION_m6r, CalcButton.FUNCTION_m6s, CalcButton.FUNCTION_m4p, CalcButton.FUNCTION_m4c,
     CalcButton.FUNCTION_m5p, CalcButton.FUNCTION_m5c, CalcButton.FUNCTION_m6p, CalcButton.FUNCTION_m6c},
    {CalcButton.FUNCTION_1, CalcButton.FUNCTION_hexa, CalcButton.FUNCTION_2, CalcButton.FUNCTION_hexb,
     CalcButton.FUNCTION_3, CalcButton.FUNCTION_hexc, CalcButton.FUNCTION_4, CalcButton.FUNCTION_hexd,
     CalcButton.FUNCTION_5, CalcButton.FUNCTION_hexe, CalcButton.FUNCTION_6, CalcButton.FUNCTION_hexf,
     CalcButton.FUNCTION_7, CalcButton.FUNCTION_bin, CalcButton.FUNCTION_8, CalcButton.FUNCTION_oct,
     CalcButton.FUNCTION_9, CalcButton.FUNCTION_dec, CalcButton.FUNCTION_clear, CalcButton.FUNCTION_allclear,
     CalcButton.FUNCTION_0, CalcButton.FUNCTION_hex, CalcButton.FUNCTION_switchxy, CalcButton.FUNCTION_percent},
    new int[24], new int[24]};
  static {
    // Each conversion takes two codes and each button two functions, so the 48 conversion codes
    // fill modes 5 and 6: button i gets the even code as its short function (left to right) and
    // the odd one as its long function (back).
    for (int i = 0; i < 24; i++) {
      KEYPAD[4][i] = CalcButton.FUNCTION_inch_to_cm + i;
      KEYPAD[5][i] = CalcButton.FUNCTION_inch_to_cm + 24 + i;
    }
  }
  /** While the menu is open: 2 = prev, 5 = Ok, 8 = next, # = e. */
  private static final int[] MENU_KEYPAD = {0, 0, CalcButton.FUNCTION_menu_prev, 0, 0, 0, 0, 0,
    CalcButton.FUNCTION_menu_select, 0, 0, 0, 0, 0, CalcButton.FUNCTION_menu_next, 0, 0, 0, 0, 0, 0, 0,
    CalcButton.FUNCTION_menu_exit, 0};
  /**
   * Conversion n has the code FUNCTION_inch_to_cm + 2n (left to right) and the next code (back):
   * right = (left + SHIFT[n]) * FACTOR[n]. mpg and l/100km are both FACTOR[14] / the other.
   */
  private static final double[] FACTOR = {2.54, 30.48, 0.9144, 1.609344, 1.852, 0.40468564224, 1.609344,
    1 / 3.6, 0.44704, 1852.0 / 3600, 1.852, 28.349523125, 0.45359237, 3.785411784, 235.214583, 0.745699872,
    4.1868, 3.6, 5.0 / 9, 1, 5.0 / 9, 100000, 133.322387415, 750.061683};
  /**
   * Only the conversions n = 18 to 20 shift; tracing 212 through n = 18 gives (212 - 32) * 5/9 =
   * 100, n = 19 then gives (100 + 273.15) * 1 = 373.15, and the back code of n = 20 gives 373.15 /
   * (5/9) - 459.67 = 212.
   */
  private static final double[] SHIFT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -32, 273.15, 459.67, 0, 0, 0};
  /** In the order of CalcButton.CONSTANT_SPEED_OF_LIGHT to CONSTANT_EARTH_RADIUS, SI units. */
  private static final double[] CONSTANTS = {299792458, 8.8541878128e-12, 1.25663706212e-6, 6.62607015e-34,
    1.054571817e-34, 8.9875517923e9, 96485.33212, 1.602176634e-19, 9.1093837015e-31, 1.67262192369e-27,
    10973731.568160, 6.02214076e23, 8.314462618, 6.67430e-11, 9.80665, 343, 6371000};
  /**
   * Indexed by function - FUNCTION_bin, so the four radix codes from FUNCTION_bin to FUNCTION_hex
   * give 2, 8, 10 and 16 in turn.
   */
  private static final int[] RADIXES = {2, 8, 10, 16};

  /** The MIDlet; Help gives its screen the MIDlet's commandHelpExit. */
  DraveLix_2 midlet;
  /**
   * Index i is the button of KEYS.charAt(i), in rows of three.
   */
  private CalcButton[] buttons = new CalcButton[12];
  /**
   * The top quarter of the canvas, where the status line and the number or the menu are drawn.
   */
  private int displayHeight;
  /**
   * 1 to 6; the keypad is KEYPAD[mode - 1].
   */
  private int mode;
  /** The highlighted mode while the menu is open, else 0. */
  private int menuMode = 0;
  /**
   * The button under the current touch, null when no touch is on a button.
   */
  private CalcButton touchedButton = null;
  private long touchTime;

  /** x, and the text being typed into it; null once an operator, function or "=" has ended it. */
  private double number;
  /**
   * Kept as text so that leading digits, a trailing point or a bare E stay visible while typing;
   * paint shows it in place of format(number).
   */
  private String entry;
  /** Left operands (Double), each under its operator (Integer), and open brackets (Integer). */
  private Stack pending = new Stack();
  /**
   * Six slots, reset to zero only by replay, so all clear keeps them.
   */
  private double[] memory;
  /** 0 DEG, 1 RAD, 2 GRAD */
  private int angle;
  /**
   * 2, 8, 10 or 16; digit keys at or above it are ignored, and only radix 10 takes a point or an
   * exponent.
   */
  private int radix;
  /** 0 normal, 1 scientific, 2 engineering */
  private int format;
  /**
   * Set after each calculated code when number is NaN or infinite; the next code then starts from
   * clearAll.
   */
  private boolean error;
  /** The codes of the keys since the start, which undo replays but for the last one. */
  private Stack history = new Stack();
  /**
   * Undone codes, the latest on top; redo takes them back in order, and any new code empties it.
   */
  private Stack redoList = new Stack();

  public DashBoard(DraveLix_2 midlet, Display display, Settings settings) {
    this.midlet = midlet;
    addCommand(midlet.commandEquals);
    addCommand(midlet.commandToArith);
    addCommand(midlet.commandNext);
    addCommand(midlet.commandUndo);
    addCommand(midlet.commandConstants);
    addCommand(midlet.commandSettings);
    addCommand(midlet.commandHelp);
    addCommand(midlet.commandExit);
    addCommand(midlet.commandClear);
    for (int i = 0; i < 12; i++) {
      char key = KEYS.charAt(i);
      // Digit keys take their digit as button number, * and # CalcButton's own numbers.
      buttons[i] = new CalcButton(key == '*' ? CalcButton.BUTTON_STAR : key == '#' ? CalcButton.BUTTON_POUND : key - '0');
    }
    // Lays the buttons out for the current size; later changes arrive through sizeChanged.
    sizeChanged(getWidth(), getHeight());
    // with no history yet, this sets the calculation to its start
    replay();
    // Must follow creating the buttons, since it gives them their arithmetic functions.
    setMode(1);
  }

  protected void sizeChanged(int width, int height) {
    displayHeight = height / 4;
    int buttonHeight = (height - displayHeight) / 4;
    for (int i = 0; i < 12; i++) {
      // On a 176 x 176 screen the display is 44 high and the buttons 58 wide and 33 high, so
      // button 4 (key 5) spans x 58 to 116 and y 77 to 110.
      buttons[i].setPosSize(i % 3 * width / 3, displayHeight + i / 3 * buttonHeight, width / 3, buttonHeight);
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
    // Setting menuMode to 0 closes the menu, which is how menu_select and menu_exit leave it.
    menuMode = 0;
    setKeypad(KEYPAD[mode - 1]);
  }

  public void nextMode() {
    // Cycles 1 to 6: mode 6 gives 6 % 6 + 1 = 1.
    setMode(mode % 6 + 1);
  }

  private void setKeypad(int[] functions) {
    // The array holds pairs: the short function at 2i and the long one at 2i + 1.
    for (int i = 0; i < 12; i++) buttons[i].setFunctionalities(functions[2 * i], functions[2 * i + 1]);
    repaint();
  }

  public void equals() {
    handleFunction(CalcButton.FUNCTION_equals);
  }

  public void undo() {
    handleFunction(CalcButton.FUNCTION_pop);
  }

  private CalcButton buttonOf(int keyCode) {
    // Number, star and pound keys have their character as key code, so a positive code is looked
    // up in KEYS; any other code gives no button and falls to the game actions.
    int i = keyCode > 0 ? KEYS.indexOf((char) keyCode) : -1;
    return i < 0 ? null : buttons[i];
  }

  protected void keyPressed(int keyCode) {
    CalcButton button = buttonOf(keyCode);
    if (button != null) {
      // A press only marks the button; its function runs on the first repeat or on the release,
      // whichever comes first.
      button.setIsPressed(true);
      repaint();
    }
    else switch (getGameAction(keyCode)) {
      case LEFT: undo(); break;
      case RIGHT: handleFunction(CalcButton.FUNCTION_redo); break;
      case DOWN: nextMode(); break;
      case FIRE: equals(); break;
    }
  }

  /**
   * The first repeat of a held key runs its long function; repeatPressed clears the press, so the
   * release runs nothing.
   */
  protected void keyRepeated(int keyCode) {
    CalcButton button = buttonOf(keyCode);
    if (button != null && button.getIsPressed()) {
      button.repeatPressed();
      // Later repeats find the button no longer pressed, so a long hold runs the long function
      // just once.
      handleFunction(button.getLongFunctionality());
    }
  }

  protected void keyReleased(int keyCode) {
    CalcButton button = buttonOf(keyCode);
    // False after a repeat has run the long function, so a released long press runs nothing more.
    if (button != null && button.getIsPressed()) {
      button.setIsPressed(false);
      handleFunction(button.getShortFunctionality());
    }
  }

  protected void pointerPressed(int x, int y) {
    for (int i = 0; i < 12; i++) {
      // A touch outside every button, such as in the display area, leaves touchedButton null and
      // its release does nothing.
      if (buttons[i].isPosOn(x, y)) {
        touchedButton = buttons[i];
        touchedButton.setIsPressed(true);
        touchTime = System.currentTimeMillis();
        repaint();
      }
    }
  }

  /**
   * A touch held for 0.5 s or more runs the long function.
   */
  protected void pointerReleased(int x, int y) {
    if (touchedButton != null) {
      touchedButton.setIsPressed(false);
      // The function is picked from the button touched at the press; the release position is not
      // used.
      handleFunction(System.currentTimeMillis() - touchTime >= 500 ? touchedButton.getLongFunctionality()
                                                                 : touchedButton.getShortFunctionality());
      touchedButton = null;
    }
  }

  /**
   * Runs a button function: the modes and the menu here, undo and redo over the history, and
   * every other code through calculate.
   */
  public void handleFunction(int function) {
    // The six mode codes are read as consecutive from FUNCTION_toarith; like the menu codes they
    // never enter the history, so undo does not change the mode.
    if (function >= CalcButton.FUNCTION_toarith && function <= CalcButton.FUNCTION_toconvert2) {
      setMode(function - CalcButton.FUNCTION_toarith + 1);
    }
    else if (function == CalcButton.FUNCTION_menu) {
      // Starts with the current mode highlighted; a non-zero menuMode makes paint draw the mode
      // grid in place of the number.
      menuMode = mode;
      setKeypad(MENU_KEYPAD);
    }
    else if (function == CalcButton.FUNCTION_menu_next) menuMode = menuMode % 6 + 1;
    else if (function == CalcButton.FUNCTION_menu_prev) menuMode = (menuMode + 4) % 6 + 1;
    else if (function == CalcButton.FUNCTION_menu_select) setMode(menuMode);
    else if (function == CalcButton.FUNCTION_menu_exit) setMode(mode);
    else if (function == CalcButton.FUNCTION_pop) {
      if (!history.empty()) {
        // The calculation is rebuilt by replaying every remaining code from the start, memory,
        // angle, radix and format included.
        redoList.push(history.pop());
        replay();
      }
    }
    else if (function == CalcButton.FUNCTION_redo) {
      // The redo list is kept here, so repeated redos step forward one code each.
      if (!redoList.empty()) calculate(((Integer) history.push(redoList.pop())).intValue());
    }
    else if (function != CalcButton.FUNCTION_none) {
      // A new code makes the undone ones unreachable, so they are dropped.
      redoList.removeAllElements();
      history.push(new Integer(function));
      calculate(function);
    }
    repaint();
  }

  /**
   * Starts the calculation afresh and runs the history's keys again.
   */
  private void replay() {
    // Resets everything calculate can change, so replaying the same codes always leads to the same
    // state; with an empty history this is the starting state.
    memory = new double[6];
    angle = 0;
    radix = 10;
    format = 0;
    clearAll();
    for (int i = 0; i < history.size(); i++) calculate(((Integer) history.elementAt(i)).intValue());
  }

  private void clearAll() {
    // Memory, angle, radix and format are left as they are.
    number = 0;
    entry = null;
    pending.removeAllElements();
    error = false;
  }

  private void calculate(int function) {
    // A code after an error starts from a cleared calculation: after 5 / 0, the key 3 shows 3.
    if (error) clearAll();
    boolean decimalDigit = function >= CalcButton.FUNCTION_0 && function <= CalcButton.FUNCTION_9;
    if (decimalDigit || function >= CalcButton.FUNCTION_hexa && function <= CalcButton.FUNCTION_hexf) {
      int digit = decimalDigit ? function - CalcButton.FUNCTION_0 : function - CalcButton.FUNCTION_hexa + 10;
      // Digits too large for the radix are ignored, as are the hex digits A to F in radix 10.
      if (digit < radix) {
        // After an operator or function, or over a lone 0, the digit starts a new number; number
        // must be reset as well, since radixes other than 10 build it as number * radix + digit.
        if (entry == null || entry.equals("0")) {
          entry = "";
          number = 0;
        }
        type("0123456789ABCDEF".substring(digit, digit + 1));
      }
    }
    else if (function == CalcButton.FUNCTION_decimal || function == CalcButton.FUNCTION_exp) {
      // a point, then an exponent, only in radix 10; exp on no typed number starts 1E
      boolean point = function == CalcButton.FUNCTION_decimal;
      // A point needs no E and no point yet, an E needs no E yet, so a point after an E is
      // refused; a point on no typed number starts "0.".
      if (radix == 10 && (entry == null || entry.indexOf('E') < 0 && (!point || entry.indexOf('.') < 0))) {
        if (entry == null) entry = point ? "0" : "1";
        type(point ? "." : "E");
      }
    }
    else if (function == CalcButton.FUNCTION_plusminus && entry != null && entry.indexOf('E') >= 0) {
      int e = entry.indexOf('E') + 1;
      entry = entry.substring(0, e) + (entry.startsWith("-", e) ? entry.substring(e + 1) : "-" + entry.substring(e));
      type("");
    }
    else {
      // Any other code ends the typing, so the next digit starts a new number.
      entry = null;
      operate(function);
    }
    error = Double.isNaN(number) || Double.isInfinite(number);
  }

  /** Adds a digit, or in radix 10 a point, E or exponent sign, to the typed number. */
  private void type(String text) {
    entry += text;
    // Outside radix 10 each call adds one digit, parsed as hex, to number; in radix 10 the whole
    // text is parsed again, with a 0 added after a trailing E or minus, so "1.5E" counts as 1.5.
    number = radix != 10 ? number * radix + Integer.parseInt(text, 16)
           : Double.parseDouble(entry.endsWith("E") || entry.endsWith("-") ? entry + "0" : entry);
  }

  private void operate(int function) {
    // Unary functions change x and write it back at the end; the binary operators, brackets,
    // equals and all clear return before that.
    double x = number;
    switch (function) {
      case CalcButton.FUNCTION_plus:
      case CalcButton.FUNCTION_minus:
      case CalcButton.FUNCTION_times:
      case CalcButton.FUNCTION_div:
      case CalcButton.FUNCTION_pow:
        // Working out pending operators of equal or higher precedence first makes all five
        // left-associative: for 2 + 3 × 4 the × finds only + below it and waits, so = gives 3 × 4
        // = 12, then 2 + 12 = 14; and 2 ^ 3 ^ 2 gives 8 ^ 2 = 64.
        reduce(precedence(function));
        pending.push(new Double(number));
        pending.push(new Integer(function));
        return;
      // Its precedence of 0 stops reduce, shielding the operators below it until the bracket
      // closes.
      case CalcButton.FUNCTION_leftbracket: pending.push(new Integer(function)); return;
      case CalcButton.FUNCTION_rightbracket: closeBracket(); return;
      // Closes every open bracket; the last call works out the rest and returns false, as it also
      // does at once on an empty stack.
      case CalcButton.FUNCTION_equals: while (closeBracket()); return;
      // Reached only while no exponent is being typed; that case is taken in calculate.
      case CalcButton.FUNCTION_plusminus: x = -x; break;
      case CalcButton.FUNCTION_sqrt: x = Math.sqrt(x); break;
      case CalcButton.FUNCTION_sqr: x = x * x; break;
      case CalcButton.FUNCTION_inv: x = 1 / x; break;
      case CalcButton.FUNCTION_fac: x = factorial(x); break;
      case CalcButton.FUNCTION_e_pow: x = Math.exp(x); break;
      case CalcButton.FUNCTION_ln: x = Math.log(x); break;
      case CalcButton.FUNCTION_10_pow: x = Math.pow(10, x); break;
      case CalcButton.FUNCTION_log: x = Math.log10(x); break;
      case CalcButton.FUNCTION_sin: x = Math.sin(x * radians()); break;
      case CalcButton.FUNCTION_cos: x = Math.cos(x * radians()); break;
      case CalcButton.FUNCTION_tan: x = Math.tan(x * radians()); break;
      case CalcButton.FUNCTION_asin: x = Math.asin(x) / radians(); break;
      case CalcButton.FUNCTION_acos: x = Math.acos(x) / radians(); break;
      case CalcButton.FUNCTION_atan: x = Math.atan(x) / radians(); break;
      case CalcButton.FUNCTION_sinh: x = Math.sinh(x); break;
      case CalcButton.FUNCTION_cosh: x = Math.cosh(x); break;
      case CalcButton.FUNCTION_tanh: x = Math.tanh(x); break;
      case CalcButton.FUNCTION_asinh: x = Math.log(x + Math.sqrt(x * x + 1)); break;
      case CalcButton.FUNCTION_acosh: x = Math.log(x + Math.sqrt(x * x - 1)); break;
      case CalcButton.FUNCTION_atanh: x = Math.log((1 + x) / (1 - x)) / 2; break;
      // DEG, RAD, GRAD, then DEG again; x is written back unchanged, as it is for the format,
      // radix and memory-store codes.
      case CalcButton.FUNCTION_drg: angle = (angle + 1) % 3; break;
      case CalcButton.FUNCTION_pi: x = Math.PI; break;
      case CalcButton.FUNCTION_e: x = Math.E; break;
      // Clears only x; the pending operators and brackets stay.
      case CalcButton.FUNCTION_clear: x = 0; break;
      case CalcButton.FUNCTION_allclear: clearAll(); return;
      case CalcButton.FUNCTION_fse: format = (format + 1) % 3; break;
      case CalcButton.FUNCTION_percent:
        int operator = pendingOperator();
        // With + or − pending, x percent of the left operand, else x / 100: 200 + 10 % gives 20
        // and = then gives 220, while 5 % with nothing pending gives 0.05.
        x = (operator == CalcButton.FUNCTION_plus || operator == CalcButton.FUNCTION_minus ? leftOperand() : 1) * x / 100;
        break;
      case CalcButton.FUNCTION_switchxy:
        // Only when a binary operator is on top: its left operand, just below it, trades places
        // with x, so 8 ÷ 2 swapped and then = gives 2 ÷ 8 = 0.25.
        if (precedence(pendingOperator()) > 0) {
          x = leftOperand();
          pending.setElementAt(new Double(number), pending.size() - 2);
        }
        break;
      default:
        if (function >= CalcButton.FUNCTION_m1r && function <= CalcButton.FUNCTION_m6c) {
          // Each memory takes four consecutive codes, read in the order recall, store, add, clear:
          // the fifth code past FUNCTION_m1r gives m = 1 and case 1, storing x in the second
          // memory.
          int m = (function - CalcButton.FUNCTION_m1r) / 4;
          switch ((function - CalcButton.FUNCTION_m1r) % 4) {
            case 0: x = memory[m]; break;
            case 1: memory[m] = x; break;
            case 2: memory[m] += x; break;
            default: memory[m] = 0;
          }
        }
        else if (function >= CalcButton.FUNCTION_inch_to_cm && function <= CalcButton.FUNCTION_mmhg_to_bar) {
          int n = (function - CalcButton.FUNCTION_inch_to_cm) / 2;
          // For n = 14 both directions divide: 235.214583 / 212 gives 1.10950275.
          if (function == CalcButton.FUNCTION_mpg_to_l100km || function == CalcButton.FUNCTION_l100km_to_mpg) x = FACTOR[n] / x;
          else if ((function - CalcButton.FUNCTION_inch_to_cm) % 2 == 0) x = (x + SHIFT[n]) * FACTOR[n];
          else x = x / FACTOR[n] - SHIFT[n];
        }
        else if (function >= CalcButton.FUNCTION_bin && function <= CalcButton.FUNCTION_hex) {
          // Changes only how number is typed and shown; its value, fraction included, is kept.
          radix = RADIXES[function - CalcButton.FUNCTION_bin];
        }
        else if (function >= CalcButton.CONSTANT_SPEED_OF_LIGHT && function <= CalcButton.CONSTANT_EARTH_RADIUS) {
          x = CONSTANTS[function - CalcButton.CONSTANT_SPEED_OF_LIGHT];
        }
    }
    // For codes matched by no case, such as an unknown code, number stays as it was.
    number = x;
  }

  /**
   * Works out the pending operators of this precedence or higher, left to right, down to the
   * last open bracket.
   */
  private void reduce(int precedence) {
    // Because each push first works out operators of equal or higher precedence, the operators
    // above the last bracket rise strictly in precedence, so working them from the top keeps the
    // left-to-right result; an empty stack or a bracket gives precedence 0 and stops the loop.
    while (precedence(pendingOperator()) >= precedence) {
      int operator = ((Integer) pending.pop()).intValue();
      double left = ((Double) pending.pop()).doubleValue();
      switch (operator) {
        // number is the right operand, and receives each result in turn.
        case CalcButton.FUNCTION_plus: number = left + number; break;
        case CalcButton.FUNCTION_minus: number = left - number; break;
        case CalcButton.FUNCTION_times: number = left * number; break;
        case CalcButton.FUNCTION_div: number = left / number; break;
        default: number = Math.pow(left, number);
      }
    }
  }

  /**
   * Works out the pending operators back to the last open bracket and removes it; false when no
   * bracket is open.
   */
  private boolean closeBracket() {
    // Works out every operator above the bracket, leaving the bracket, if any, on top.
    reduce(1);
    if (pendingOperator() != CalcButton.FUNCTION_leftbracket) return false;
    pending.pop();
    return true;
  }

  private int pendingOperator() {
    // The top is always an Integer, an operator or a bracket, because a left operand is always
    // pushed with its operator above it.
    return pending.empty() ? CalcButton.FUNCTION_none : ((Integer) pending.peek()).intValue();
  }

  private double leftOperand() {
    // The left operand sits just below its operator; callers use it only with a binary operator on
    // top.
    return ((Double) pending.elementAt(pending.size() - 2)).doubleValue();
  }

  /** 3 for x^y, 2 for * and /, 1 for + and -, 0 for a bracket or nothing. */
  private static int precedence(int operator) {
    switch (operator) {
      case CalcButton.FUNCTION_pow: return 3;
      case CalcButton.FUNCTION_times:
      case CalcButton.FUNCTION_div: return 2;
      case CalcButton.FUNCTION_plus:
      case CalcButton.FUNCTION_minus: return 1;
      default: return 0;
    }
  }

  /** Radians in one unit of the current angle unit. */
  private double radians() {
    // In DEG, sin 30 becomes sin(30 × π / 180) = 0.5; the inverse functions divide by the same
    // factor.
    return angle == 0 ? Math.PI / 180 : angle == 1 ? 1 : Math.PI / 200;
  }

  /** n!, NaN for a negative or non-integer n. */
  private static double factorial(double n) {
    if (n < 0 || n != Math.floor(n)) return Double.NaN;
    double result = 1;
    // Stops multiplying once the product overflows to infinity, so a huge n ends quickly and
    // calculate then sets error; 0 and 1 give 1.
    for (int i = 2; i <= n && !Double.isInfinite(result); i++) result *= i;
    return result;
  }

  /**
   * x as shown: its integer part in a radix other than 10, else up to 10 significant digits in
   * the current format.
   */
  private String format(double x) {
    // The fraction is dropped and a negative value keeps its minus: 255 in radix 16 shows FF.
    if (radix != 10) return Long.toString((long) x, radix).toUpperCase();
    if (x == 0) return "0";
    int exponent = (int) Math.floor(Math.log10(Math.abs(x)));
    // Ten significant digits as a long between 1E9 and 1E10: 12345 gives exponent 4 and digits
    // 1234500000.
    long digits = Math.round(Math.abs(x) / Math.pow(10, exponent - 9));
    // Rounding can reach 1E10, as for 0.99999999999 with exponent -1, which then becomes digits
    // 1000000000 with exponent 0.
    if (digits >= 10000000000L) {
      digits /= 10;
      exponent++;
    }
    // the exponent shown: normal format only for 1E-5 <= |x| < 1E10
    int shown = format == 1 ? exponent : format == 2 ? exponent - (exponent % 3 + 3) % 3
              : exponent >= -5 && exponent < 10 ? 0 : exponent;
    // The count of digits before the point: for 12345 in engineering format, 4 - 3 + 1 = 2, giving
    // "12.34500000", trimmed to "12.345" and shown as "12.345E+3".
    int point = exponent - shown + 1;
    String text = Long.toString(digits);
    // Only in normal format with an exponent from -5 to -1, so at most four zeros are needed: 1E-5
    // gives "0.0000" + "1000000000", trimmed to "0.00001".
    if (point <= 0) text = "0." + "0000".substring(0, -point) + text;
    else if (point < 10) text = text.substring(0, point) + "." + text.substring(point);
    // Trims only after a point, so a ten-digit integer in normal format, where point is 10 and
    // none is added, keeps its zeros.
    while (text.indexOf('.') > 0 && (text.endsWith("0") || text.endsWith("."))) {
      text = text.substring(0, text.length() - 1);
    }
    // Scientific and engineering always show an exponent, even E+0; normal format only outside its
    // range: 1E12 shows "1E+12".
    return (x < 0 ? "-" : "") + text + (format != 0 || shown != 0 ? (shown < 0 ? "E" : "E+") + shown : "");
  }

  protected void paint(Graphics g) {
    int width = getWidth();
    // Widens the clip to the whole canvas, so every part below is drawn in full.
    g.setClip(0, 0, width, getHeight());
    g.setColor(0x303030);
    g.fillRect(0, 0, width, getHeight());
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, displayHeight);
    Font font = Settings.getFont(1, Font.FACE_SYSTEM);
    g.setFont(font);
    if (menuMode > 0) {
      for (int i = 0; i < 6; i++) {
        // Two columns and three rows inside the display area; the highlighted mode is drawn white
        // on a black bar.
        int left = i % 2 * width / 2;
        int top = i / 2 * displayHeight / 3;
        g.setColor(0x000000);
        if (i + 1 == menuMode) {
          g.fillRect(left, top, width / 2, font.getHeight());
          g.setColor(0xFFFFFF);
        }
        g.drawString(MODE_NAMES[i], left + 2, top, Graphics.LEFT | Graphics.TOP);
      }
    }
    else {
      StringBuffer status = new StringBuffer(MODE_NAMES[mode - 1]).append(' ').append(ANGLE_NAMES[angle]);
      if (radix != 10) status.append(radix == 2 ? " Bin" : radix == 8 ? " Oct" : " Hex");
      for (int i = 0; i < pending.size(); i++) {
        // One " (" per open bracket on the stack; a pending Double never equals an Integer, so
        // only brackets match.
        if (pending.elementAt(i).equals(new Integer(CalcButton.FUNCTION_leftbracket))) status.append(" (");
      }
      g.setColor(0x000000);
      g.drawString(status.toString(), 2, 2, Graphics.LEFT | Graphics.TOP);
      g.setFont(Settings.getFont(6, Font.FACE_SYSTEM));
      // Size 6 is the large bold font in Settings.getFont.
      g.drawString(error ? "Ошибка" : entry != null ? entry : format(number), width - 2, displayHeight - 2,
                   Graphics.RIGHT | Graphics.BOTTOM);
    }
    // Drawn last, over the dark background that fills the grid area.
    for (int i = 0; i < 12; i++) buttons[i].paint(g);
  }
}
