/*
 * Offers the physical constants as a one-tap list whose listener is a fresh Constants holding the
 * display and dashboard; picking a row sends that constant's code to the dashboard, and any
 * command returns there.
 */
package DraveLix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The list of physical constants; choosing one puts its value into the dashboard's number.
 */
public class Constants implements CommandListener {
  /** In the order of CalcButton.CONSTANT_SPEED_OF_LIGHT to CONSTANT_EARTH_RADIUS. */
  private static final String[] NAMES = {"Скорость света c", "Электрическая постоянная ε0",
    "Магнитная постоянная μ0", "Постоянная Планка h", "Постоянная Дирака ħ", "Постоянная Кулона k",
    "Постоянная Фарадея F", "Элементарный заряд e", "Масса электрона mₑ", "Масса протона mₚ",
    "Постоянная Ридберга R∞", "Число Авогадро Nₐ", "Газовая постоянная R", "Гравитационная постоянная G",
    "Ускорение свободного падения g", "Скорость звука", "Радиус Земли"};

  private Display display;
  private DashBoard dashBoard;
  private Command commandBack = new Command("Назад", Command.BACK, 1);

  public static void show(Display display, DashBoard dashBoard) {
    Constants constants = new Constants();
    constants.display = display;
    constants.dashBoard = dashBoard;
    List list = new List("Константы", List.IMPLICIT, NAMES, null);
    list.addCommand(constants.commandBack);
    list.setCommandListener(constants);
    display.setCurrent(list);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == List.SELECT_COMMAND) {
      // The code is CONSTANT_SPEED_OF_LIGHT plus the row index, which relies on NAMES following
      // the constant codes' order; it then goes through handleFunction like a key, so it joins the
      // undo history.
      dashBoard.handleFunction(CalcButton.CONSTANT_SPEED_OF_LIGHT + ((List) d).getSelectedIndex());
    }
    // Reached for Back as well as for a selection, so every command ends on the dashboard.
    display.setCurrent(dashBoard);
  }
}
