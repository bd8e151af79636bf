package DraveLix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The DraveLix MIDlet.
 */
public class DraveLix_2 extends MIDlet implements CommandListener
{
	/** APPLICATION_NAME **/
	public static final String APPLICATION_NAME = "DraveLix";

	/** VERSION **/
	public static final String VERSION = "1.11";
	
	/** The display */
	private Display display = null;

	/** Settings */
	private Settings settings = null;
	
	/** Is midlet paused ? */
	private boolean midletPaused = false;
	
	/** The dashboard */
	private DashBoard dashBoard = null;
	
	/** Cont */
	public Command commandCont = null;
	
	/** HelpExit */
	public Command commandHelpExit = null;
	
	/** Exit */
	public Command commandExit;
	
	/** To Arith */
	public Command commandToArith;
	
	/** Next */
	public Command commandNext;

	/** Settings */
	public Command commandSettings;

	/** Equals */
	public Command commandEquals;

	/** Constants */
	public Command commandConstants;
	
	/** Help */
	public Command commandHelp;
	
	/** Clear */
	public Command commandClear;
	
	/** Undo */
	public Command commandUndo;
	
	/**
	 * This is the jumping-off point for your MIDlet.  All of your 
	 * application logic goes here or is started from here.
	 */
	public void startMIDlet() 
	{
		RecordStore.listRecordStores();
		
		// Get our Display
		display = getDisplay();
		
		// Setup the Settings
		settings = new Settings();
		
		// Setup the interface
		if(Settings.getDoDisplayWelcome())
		{
			Form splashScreen = new Form("DraveLix "+VERSION);			
			StringItem output = new StringItem(null, null);
			
			output.setText("Спасибо за использование DraveLix!  Обращаем ваше внимание, что у большинства кнопок есть две функции, чтобы использовать нижнюю правую функцию, нажмите и удерживайте нужную кнопку.\n\n"
				+"Чтобы настроить экран во время запуска, пойдите в параметры настройки и выберите свои экран.\n\n"
				+"Производитель Jane Doe, jane.doe@mail.example\n\n"
				+"Using REAL library from http://real-java.sourceforge.net");
			splashScreen.append(output);
			
			commandCont = new Command("Далее", Command.OK, 1);
			splashScreen.addCommand(commandCont);

			// Routes the "Далее" command to commandAction, which then builds the dashboard.
			splashScreen.setCommandListener(this);			
			display.setCurrent(splashScreen);
		}
		else displayDashboard();
	}

	/**
	 * Resume a MIDlet which has been paused.
	 */
	public void resumeMIDlet()
	{
	}

	/**
	 * Handle events.
	 */
	public void commandAction(Command c, Displayable d)
	{
		// Commands are matched by identity. Every command but commandCont and commandHelpExit is
		// created in displayDashboard together with dashBoard, so those branches can use dashBoard
		// without a null check.
		if(c == commandExit)
		{
			exitMIDlet();
		}
		else if(c == commandToArith)
		{
			dashBoard.setMode(1);
		}
		else if(c == commandNext)
		{
			dashBoard.nextMode();
		}
		else if(c == commandEquals)
		{
			dashBoard.equals();
		}
		else if(c == commandCont)
		{
			// When the welcome setting is off, commandCont stays null and this branch never
			// matches.
			displayDashboard();
		}
		else if(c == commandHelpExit)
		{
			// If this runs before the dashboard exists, the current screen stays as it is.
			if(dashBoard != null)
			{
				display.setCurrent(dashBoard);
			}
		}
		else if(c == commandHelp)
		{
			Help help = new Help();
			help.show(display,dashBoard);
		}
		else if(c == commandConstants)
		{
			Constants.show(display,dashBoard);
		}
		else if(c == commandSettings)
		{
			settings.show(display,dashBoard);
		}
		else if(c == commandClear)
		{
			if(dashBoard != null)
			{
				dashBoard.handleFunction(CalcButton.FUNCTION_clear);
			}
		}
		else if(c == commandUndo)
		{
			if(dashBoard != null)
			{
				dashBoard.undo();
			}
		}
	}

	/**
	 * Get the Display for this MIDlet.
	 */
	public Display getDisplay()
	{
		return Display.getDisplay(this);
	}

	/**
	 * Quit the MIDlet
	 */
	public void exitMIDlet()
	{
		// Under MIDP, destroyApp is not called for us after notifyDestroyed, so any cleanup must
		// run first.
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Start the MIDlet, or resume it if it was paused.
	 */
	public void startApp()
	{
		// startApp runs on first launch and again after every pause, so only the first call may
		// build the screens; resuming keeps whatever screen was current.
		if(midletPaused) resumeMIDlet();
		else startMIDlet();
		// Cleared in both branches so that only a pauseApp call sends the next startApp to
		// resumeMIDlet.
		midletPaused = false;
	}

	/**
	 * Implement Pause
	 */
	public void pauseApp()
	{
		// Only the flag is set; no resources are released while paused.
		midletPaused = true;
	}

	/**
	 * Implement destroyApp
	 */
	public void destroyApp(boolean unconditional) {}
	
	/**
	 * Display the dashboard. 
	 */
	private void displayDashboard()
	{
		// Add the Equals Command
		commandEquals = new Command("=", Command.OK, 2);		
		
		// Add the ToArith Command
		commandToArith = new Command("Арифметика [x]", Command.SCREEN, 3);
		
		// Add the Next Command
		commandNext = new Command("Еще Функции [↓]", Command.SCREEN, 4);
		
		// Add the Undo Command
		commandUndo = new Command("Стереть [←]", Command.SCREEN, 8);

		// Constants Command
		commandConstants = new Command("Контакты", Command.SCREEN, 9);
		
		// Add the Settings Command
		commandSettings = new Command("Настройки", Command.SCREEN, 11);
		
		// Add the Help Command
		commandHelp = new Command("Помощь", Command.SCREEN, 15);
		
		// Add the Exit Command
		commandExit = new Command("Выход", Command.SCREEN, 20);
		
		// Clear
		commandClear = new Command("Ясный", Command.EXIT, 1);
		
		// Create our dashboard
		dashBoard = new DashBoard(this,display,settings);
		
		// Add a Listener
		dashBoard.setCommandListener(this);
		
		// Set it as our display
		display.setCurrent(dashBoard);
	}
}
