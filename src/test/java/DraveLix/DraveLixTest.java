/*
 * Runs DraveLix_2 inside a headless MicroEmulator and checks it as a user sees it. Before each
 * test the emulator is started once, or the MIDlet restarted, and a welcome Form, if shown, is
 * passed with "Далее". The helpers send keys, game actions, touches and commands through the
 * emulator's DisplayAccess, and settle waits after each until the MIDlet has handled it. screen
 * paints the current Displayable into a recording Graphics and returns the strings in drawing
 * order; the RecordStores survive between tests, so a test that changes the settings puts them
 * back.
 */
package DraveLix;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.ui.CommandUI;

/**
 * Starts DraveLix_2 in MicroEmulator and drives it as a user does: keys, touches and commands,
 * reading the strings that the current screen draws.
 */
public class DraveLixTest {
  /**
   * Static because JUnit makes a new instance per test; the emulator starts once, and later tests
   * only restart the MIDlet.
   */
  private static boolean emulatorStarted = false;

  @Before
  public void start() throws Exception {
    if (emulatorStarted) restart();
    else Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DraveLix.DraveLix_2"});
    emulatorStarted = true;
    settle();
    // Each test thus begins on the dashboard, with or without a welcome screen.
    if (current() instanceof Form) command("Далее");
  }

  /** Starts the MIDlet again in the same emulator, its RecordStores kept. */
  private void restart() throws InterruptedException {
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    settle();
  }

  /** Waits until the screen is set and the events sent so far have run. */
  private void settle() throws InterruptedException {
    final boolean[] ran = {false};
    // callSerially runs after the events already queued, so the flag shows they have run; the loop
    // also waits for the first screen after a start.
    display().getDisplay().callSerially(new Runnable() {
      public void run() {
        ran[0] = true;
      }
    });
    while (!ran[0] || current() == null) Thread.sleep(1);
  }

  private DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  private Displayable current() {
    return display().getCurrent();
  }

  /** Chooses the current screen's command with this label, as from the soft key menu. */
  private void command(String label) throws InterruptedException {
    Vector commands = display().getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command command = ((CommandUI) commands.elementAt(i)).getCommand();
      if (command.getLabel().equals(label)) {
        // Sent as if chosen from the soft key menu of the current screen.
        display().commandAction(command, current());
        settle();
        return;
      }
    }
    fail("no command " + label);
  }

  /** Presses the keys in turn; a key followed by ' is held until it repeats. */
  private void press(String keys) throws InterruptedException {
    for (int i = 0; i < keys.length(); i++) {
      char key = keys.charAt(i);
      // Two repeats check that the long function runs once: in arithmetic mode 12 followed by a
      // held 9 gives 12² = 144, not 12⁴.
      display().keyPressed(key);
      if (keys.startsWith("'", i + 1)) {
        display().keyRepeated(key);
        display().keyRepeated(key);
        i++;
      }
      display().keyReleased(key);
      settle();
    }
  }

  private void gameKey(int gameAction) throws InterruptedException {
    // The device's key code for the game action, which DashBoard's keyPressed turns back into the
    // action.
    int keyCode = ((Canvas) current()).getKeyCode(gameAction);
    display().keyPressed(keyCode);
    display().keyReleased(keyCode);
    settle();
  }

  /** Presses DOWN until the display shows the mode. */
  private void toMode(String name) throws InterruptedException {
    // At most six presses, one full turn; the trailing space keeps a name from matching a longer
    // one that starts with it.
    for (int i = 0; i < 6 && !screen().get(0).startsWith(name + " "); i++) gameKey(Canvas.DOWN);
  }

  private void touch(int x, int y, int milliseconds) throws InterruptedException {
    display().pointerPressed(x, y);
    // The sleep decides the function: 500 ms or more gives the long one.
    Thread.sleep(milliseconds);
    display().pointerReleased(x, y);
    settle();
  }

  /** The strings the current screen draws: the status line, the number, then the labels. */
  private List<String> screen() {
    final List<String> strings = new ArrayList<String>();
    Graphics2D graphics = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
    graphics.setClip(0, 0, 400, 400);
    // Overrides drawString to record the text instead of drawing it, so the order follows paint:
    // status line, number, then button labels; in the open menu the six mode names come first.
    display().paint(new J2SEDisplayGraphics(graphics, null) {
      public void drawString(String text, int x, int y, int anchor) {
        strings.add(text);
      }
    });
    return strings;
  }

  private String shown() {
    // The number, valid on the dashboard outside the menu.
    return screen().get(1);
  }

  @Test
  public void welcomeLeadsToKeypadAndResumeKeepsTheScreen() throws Exception {
    restart();
    // A restart shows the welcome Form again, unlike the start in @Before, which passes it.
    assertEquals("DraveLix 1.11", ((Form) current()).getTitle());
    command("Далее");
    Displayable dashBoard = current();
    assertTrue(screen().containsAll(Arrays.asList("Арифметика DEG", "0", "(", "x^y", "√x", "exp", "±")));
    // Pausing and resuming must leave the same dashboard, not a new one.
    MIDletBridge.getMIDletAccess().pauseApp();
    MIDletBridge.getMIDletAccess().startApp();
    assertSame(dashBoard, current());
  }

  @Test
  public void shortPressTypesHeldKeyRunsLongFunctionOnce() throws Exception {
    press("12");
    assertEquals("12", shown());
    press("9'");
    assertEquals("144", shown());
  }

  @Test
  public void touchTakesShortOrHeldLongFunction() throws Exception {
    // a 176x176 screen: the display area is 44 high, the buttons 58 wide and 33 high
    touch(90, 80, 0);
    // (90, 80) lies on key 5; (150, 80) on key 6, held 600 ms for its long function, √5 =
    // 2.236067977.
    assertEquals("5", shown());
    touch(150, 80, 600);
    assertEquals("2.236067977", shown());
  }

  @Test
  public void modesChangeTheLabelsAndKeepTheNumber() throws Exception {
    press("7");
    gameKey(Canvas.DOWN);
    assertTrue(screen().containsAll(Arrays.asList("Триг/Лог DEG", "7", "sin", "atanh", "Меню", "→")));
    command("Еще Функции [↓]");
    assertTrue(screen().containsAll(Arrays.asList("Память DEG", "m1r", "m6c")));
    command("Еще Функции [↓]");
    assertTrue(screen().containsAll(Arrays.asList("Hex DEG", "A", "Bin", "AC", "x↔y")));
    command("Еще Функции [↓]");
    assertTrue(screen().containsAll(Arrays.asList("Конвертер 1 DEG", "дюйм↘", "↖г")));
    command("Еще Функции [↓]");
    assertTrue(screen().containsAll(Arrays.asList("Конвертер 2 DEG", "фунт↘", "↖мм.Рст")));
    command("Еще Функции [↓]");
    assertTrue(screen().contains("Арифметика DEG"));
    ((DashBoard) current()).handleFunction(CalcButton.FUNCTION_tomem);
    assertTrue(screen().contains("Память DEG"));
    command("Арифметика [x]");
    // The number 7 survives all the mode changes.
    assertEquals(Arrays.asList("Арифметика DEG", "7"), screen().subList(0, 2));
  }

  @Test
  public void menuSwitchesToTheHighlightedModeOrGoesBack() throws Exception {
    gameKey(Canvas.DOWN);
    // In Триг/Лог, the short function of * opens the menu.
    press("*");
    assertEquals(Arrays.asList("Арифметика", "Триг/Лог", "Память", "Hex", "Конвертер 1", "Конвертер 2"),
                 screen().subList(0, 6));
    assertTrue(screen().containsAll(Arrays.asList("prev", "next", "Ok", "e")));
    press("1");
    // 2 steps back from Триг/Лог to Арифметика, and three 8s step forward to Hex, which 5 then
    // selects.
    press("2888");
    press("5");
    assertTrue(screen().contains("Hex DEG"));
    command("Еще Функции [↓]");
    command("Еще Функции [↓]");
    command("Еще Функции [↓]");
    command("Еще Функции [↓]");
    // From Триг/Лог, * opens the menu, 2 moves the highlight and # leaves, keeping Триг/Лог.
    press("*2#");
    assertTrue(screen().contains("Триг/Лог DEG"));
  }

  @Test
  public void settingsChangeTheLabelsAndSurviveARestart() throws Exception {
    command("Настройки");
    Form form = (Form) current();
    ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
    command("Назад");
    // Back has discarded the choice of safe labels.
    assertTrue(screen().contains("√x"));
    command("Настройки");
    form = (Form) current();
    ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
    ((ChoiceGroup) form.get(1)).setSelectedIndex(0, true);
    command("OK");
    assertTrue(screen().contains("sqrt(x)"));
    // The safe labels and the welcome off were stored, so the restart skips the welcome and keeps
    // the labels.
    restart();
    assertTrue(current() instanceof DashBoard);
    assertTrue(screen().contains("sqrt(x)"));
    command("Настройки");
    form = (Form) current();
    ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
    ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
    // Puts back Unicode labels and the welcome screen for later tests, which share the stored
    // record.
    command("OK");
    assertTrue(screen().contains("√x"));
  }

  @Test
  public void helpAndConstantsOpenAndGoBack() throws Exception {
    Displayable dashBoard = current();
    command("Помощь");
    assertEquals("Помощь", ((Form) current()).getTitle());
    command("Назад");
    assertSame(dashBoard, current());
    command("Контакты");
    javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
    // One entry per constant.
    assertEquals(17, list.size());
    command("Назад");
    assertEquals("0", shown());
    command("Контакты");
    // Selects the first row, the speed of light.
    display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, current());
    settle();
    assertEquals("299792458", shown());
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    Object midlet = MIDletBridge.getCurrentMIDlet();
    command("Выход");
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void operatorsTakePrecedenceAndBrackets() throws Exception {
    // 2 + 3 × 4 = 14; the long functions of 4 and 7 are + and ×.
    press("24'37'4#");
    assertEquals("14", shown());
    // (2 + 3) × 4 = 20, closed by the long function of 2.
    press("1'24'32'7'4");
    gameKey(Canvas.FIRE);
    assertEquals("20", shown());
    // (2 × 3 ^ 2 with its bracket still open, shown as " (" in the status; = closes it: 18.
    press("1'27'33'2");
    assertEquals("Арифметика DEG (", screen().get(0));
    command("=");
    assertEquals("18", shown());
    // 1.5E3, then the exponent's sign toggled: the typed text shows, and = shows the formatted
    // 0.0015.
    press("1*5*'3#'");
    assertEquals("1.5E-3", shown());
    press("#");
    assertEquals("0.0015", shown());
  }

  @Test
  public void percentAndSwapTakeThePendingOperand() throws Exception {
    // 200 + 10 %, the long function of # in Hex mode, then = gives 220.
    press("2004'10");
    toMode("Hex");
    press("#'");
    gameKey(Canvas.FIRE);
    assertEquals("220", shown());
    toMode("Арифметика");
    // 8 ÷ 2 with x and y swapped by # in Hex mode, then = gives 2 ÷ 8.
    press("88'2");
    toMode("Hex");
    press("#");
    gameKey(Canvas.FIRE);
    assertEquals("0.25", shown());
    // 5 % with nothing pending gives 5 / 100.
    press("5#'");
    assertEquals("0.05", shown());
  }

  @Test
  public void functionsTakeAndGiveTheAngleUnit() throws Exception {
    // sin 30 in DEG is 0.5.
    press("30");
    gameKey(Canvas.DOWN);
    press("1");
    assertEquals("0.5", shown());
    // 7 switches to RAD and a held 1 takes arcsin 0.5 = π/6.
    press("71'");
    assertEquals("Триг/Лог RAD", screen().get(0));
    assertEquals("0.5235987756", shown());
    // 7 switches to GRAD, so arcsin of 0.5235987756 comes out in grads.
    press("7");
    press("1'");
    assertEquals("35.08217926", shown());
    // π, then e to its power, then ln brings back π.
    press("7'8'9");
    assertEquals("3.141592654", shown());
  }

  @Test
  public void memoriesRecallStoreAddAndClear() throws Exception {
    press("5");
    toMode("Память");
    // Stores 5 in m1, then adds it: m1 is 10.
    press("1'4");
    toMode("Hex");
    // All clear empties the number but keeps memories, so recalling m1 gives 10; the held 4 then
    // clears m1.
    press("*'");
    assertEquals("0", shown());
    toMode("Память");
    press("1");
    assertEquals("10", shown());
    press("4'1");
    assertEquals("0", shown());
  }

  @Test
  public void radixShowsAndTypesTheIntegerPart() throws Exception {
    press("255");
    toMode("Hex");
    // Hex mode shows 255 as FF, with " Hex" in the status.
    press("0'");
    assertEquals(Arrays.asList("Hex DEG Hex", "FF"), screen().subList(0, 2));
    // 1 then the long B types 1B, 27.
    press("12'");
    assertEquals("1B", shown());
    // Binary mode, then 1, 2 (ignored as too large for radix 2) and 1 type 11, shown in decimal as
    // 3 after the held 9.
    press("7'121");
    assertEquals("11", shown());
    press("9'");
    assertEquals("3", shown());
  }

  @Test
  public void conversionsGoBothWays() throws Exception {
    press("1");
    toMode("Конвертер 1");
    // One inch-to-centimetre factor gives 2.54, and the back direction gives 1 again.
    press("1");
    assertEquals("2.54", shown());
    press("1'");
    assertEquals("1", shown());
    toMode("Арифметика");
    press("212");
    toMode("Конвертер 2");
    // 212 through n = 18, then n = 19, gives 373.15; the held 9 runs n = 20 back to 212.
    press("78");
    assertEquals("373.15", shown());
    press("9'");
    assertEquals("212", shown());
    // The consumption conversion n = 14 divides: 235.214583 / 212.
    press("3");
    assertEquals("1.10950275", shown());
  }

  @Test
  public void clearUndoAndRedo() throws Exception {
    press("24'3");
    command("Ясный");
    press("5#");
    assertEquals("7", shown());
    // Each undo here takes back one code of the history, the = first, then the 5, then the clear.
    gameKey(Canvas.LEFT);
    assertEquals("5", shown());
    command("Стереть [←]");
    gameKey(Canvas.LEFT);
    assertEquals("3", shown());
    gameKey(Canvas.RIGHT);
    gameKey(Canvas.RIGHT);
    assertEquals("5", shown());
    // A new digit empties the redo list, so the following redo does nothing.
    press("9");
    gameKey(Canvas.RIGHT);
    assertEquals("59", shown());
    toMode("Hex");
    press("*'3");
    gameKey(Canvas.FIRE);
    assertEquals("3", shown());
  }

  @Test
  public void errorShowsUntilTheNextKeyStartsAfresh() throws Exception {
    // 5 ÷ 0 is infinite.
    press("58'0#");
    assertEquals("Ошибка", shown());
    // The next key starts afresh, and 2 + 0 with 1/0 is an error again.
    press("24'00'");
    assertEquals("Ошибка", shown());
    press("3#");
    assertEquals("3", shown());
    // ± gives -3, and the factorial of a negative number is NaN.
    press("#'");
    toMode("Триг/Лог");
    press("8");
    assertEquals("Ошибка", shown());
  }

  @Test
  public void formatsCycleNormalScientificEngineering() throws Exception {
    press("12345");
    toMode("Триг/Лог");
    // Each held * in Триг/Лог steps the format: scientific, engineering, normal.
    press("*'");
    assertEquals("1.2345E+4", shown());
    press("*'");
    assertEquals("12.345E+3", shown());
    press("*'");
    assertEquals("12345", shown());
    toMode("Арифметика");
    // 1E12 lies outside the normal range, so it keeps its exponent.
    press("1*'12#");
    assertEquals("1E+12", shown());
    // 1E-5 lies at the lower edge of the normal range, so it is written out.
    press("1*'5#'#");
    assertEquals("0.00001", shown());
  }
}
