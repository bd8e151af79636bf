/*
 * Keeps two display settings in static fields that other classes read through static getters, and
 * mirrors them in a two-byte record: byte 0 the label set, byte 1 the welcome flag. The
 * constructor loads the record into the statics; show builds a Form of two exclusive choices
 * preset from them; OK writes the choices to the statics and the record, while Back discards them.
 */
package DraveLix;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

/**
 * The settings: the label set of the buttons and the welcome screen, kept in a RecordStore.
 */
public class Settings implements CommandListener {
  /**
   * Opened with create set to true, so the store is created on first use.
   */
  private static final String STORE_NAME = "DraveLixSettings";
  /** Label set: 1 Unicode, 2 Nokia, 0 safe. */
  private static int safeStringsMode = 1;
  private static boolean doDisplayWelcome = true;
  /**
   * Indexed by (size - 1) / 2 in getFont.
   */
  private static final int[] FONT_SIZES = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};

  private Display display;
  private DashBoard dashBoard;
  private ChoiceGroup labelsChoice;
  private ChoiceGroup welcomeChoice;
  private Command commandOk = new Command("OK", Command.OK, 1);
  private Command commandBack = new Command("Назад", Command.BACK, 2);

  /**
   * Loads the stored settings; without a stored record the defaults stay.
   */
  public Settings() {
    try {
      RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
      if (store.getNumRecords() > 0) {
        // Record 1 is the one and only record, added by the first OK.
        byte[] record = store.getRecord(1);
        // Failures leave the current values; a short record likewise ends the loading through the
        // catch.
        safeStringsMode = record[0];
        doDisplayWelcome = record[1] != 0;
      }
      store.closeRecordStore();
    }
    catch (Exception e) {
    }
  }

  public static int getSafeStringsMode() {
    return safeStringsMode;
  }

  public static boolean getDoDisplayWelcome() {
    return doDisplayWelcome;
  }

  /**
   * Size 1 to 6: small, medium and large, each plain then bold.
   */
  public static Font getFont(int size, int face) {
    // Size 6 gives large bold, size 1 small plain.
    return Font.getFont(face, size % 2 == 0 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, FONT_SIZES[(size - 1) / 2]);
  }

  /**
   * Shows the settings Form; OK stores the choice, both commands go back to the dashboard.
   */
  public void show(Display display, DashBoard dashBoard) {
    this.display = display;
    this.dashBoard = dashBoard;
    Form form = new Form("Настройки");
    labelsChoice = new ChoiceGroup("Надписи", ChoiceGroup.EXCLUSIVE,
                                   new String[] {"Безопасные", "Unicode", "Nokia"}, null);
    // The choice order matches the stored values: 0 safe, 1 Unicode, 2 Nokia.
    labelsChoice.setSelectedIndex(safeStringsMode, true);
    welcomeChoice = new ChoiceGroup("Экран приветствия", ChoiceGroup.EXCLUSIVE,
                                    new String[] {"Нет", "Да"}, null);
    welcomeChoice.setSelectedIndex(doDisplayWelcome ? 1 : 0, true);
    form.append(labelsChoice);
    form.append(welcomeChoice);
    form.addCommand(commandOk);
    form.addCommand(commandBack);
    form.setCommandListener(this);
    display.setCurrent(form);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == commandOk) {
      // The statics change only here, so choices made before Back have no effect.
      safeStringsMode = labelsChoice.getSelectedIndex();
      doDisplayWelcome = welcomeChoice.getSelectedIndex() == 1;
      byte[] record = {(byte) safeStringsMode, (byte) (doDisplayWelcome ? 1 : 0)};
      try {
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        // Replaces the existing record, else creates it as record 1.
        if (store.getNumRecords() > 0) store.setRecord(1, record, 0, 2);
        else store.addRecord(record, 0, 2);
        store.closeRecordStore();
      }
      catch (Exception e) {
      }
    }
    // The dashboard is not told of the change; it takes effect through the static getters.
    display.setCurrent(dashBoard);
  }
}
