/*
 * Shows the usage text on a Form whose Back command is created afresh on each show and stored in
 * the MIDlet's commandHelpExit; the MIDlet itself is the form's listener, so it acts on that
 * command.
 */
package DraveLix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The help screen; its back command is handled by the MIDlet.
 */
public class Help {
  public void show(Display display, DashBoard dashBoard) {
    Form form = new Form("Помощь");
    form.append(new StringItem(null,
        "Короткое нажатие кнопки выполняет функцию слева вверху, долгое - справа внизу.\n\n"
        + "[↓] или \"Еще Функции\" - следующий режим: Арифметика, Триг/Лог, Память, Hex, Конвертер 1, Конвертер 2. "
        + "\"Арифметика [x]\" возвращает к арифметике, \"Меню\" в режиме Триг/Лог выбирает режим.\n\n"
        + "[←] стирает последнее действие, [→] возвращает его, центральная кнопка - \"=\".\n\n"
        + "Память: r - вызвать, s - сохранить, + - прибавить, c - обнулить.\n\n"
        + "Конвертер: короткое нажатие - слева направо, долгое - обратно."));
    DraveLix_2 midlet = dashBoard.midlet;
    // Overwritten on every show, so the field always holds the command of the latest help form.
    midlet.commandHelpExit = new Command("Назад", Command.BACK, 1);
    form.addCommand(midlet.commandHelpExit);
    form.setCommandListener(midlet);
    display.setCurrent(form);
  }
}
