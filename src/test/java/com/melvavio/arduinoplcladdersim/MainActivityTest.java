/*
 * Drives MainActivity under Robolectric the way a user would: helpers pick options-menu items by
 * offset, tap cells and panel buttons, fill the cell dialog's spinners and seek bar, and advance
 * the main looper by set times so the activity's timed work runs on a fake clock. All helpers read
 * the field a, so start must run first in every test. Bluetooth tests enable the shadow adapter
 * and read what the activity wrote from the shadow socket's sink. The first group checks whole
 * features; the second checks the ladder rules they rest on.
 */
package com.melvavio.arduinoplcladdersim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	static final String ADRES = "00:11:22:33:44:55";
	static
	{
		// A pick calls a spinner's listener once, at layout, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}
	/**
	 * The activity under test; each call to start replaces it, and every helper below reads it.
	 */
	MainActivity a;

	/**
	 * A null address puts no extra, as when MainActivity opens without a device picked. setup()
	 * takes the activity through create, start and resume; idle(0) then runs any messages already
	 * due.
	 */
	MainActivity start(String address)
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (address != null)
		{
			i.putExtra(DeviceList.EXTRA_ADDRESS, address);
		}
		a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		idle(0);
		return a;
	}

	/**
	 * Advances the paused main looper's clock by ms and runs every message due by then, so idle(0)
	 * runs only those already due.
	 */
	void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * n is an offset from Menu.FIRST, so menu(3) selects the item MainActivity added with id
	 * Menu.FIRST + 3. The PopupMenu is never shown; it only supplies an empty Menu for
	 * onCreateOptionsMenu to fill.
	 */
	void menu(int n)
	{
		Menu m = new PopupMenu(a, a.sv).getMenu();
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(Menu.FIRST + n));
		idle(0);
	}

	/**
	 * Always the most recently shown dialog, so the helpers below act on whatever the previous
	 * step opened.
	 */
	Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	void click(int id)
	{
		dialog().findViewById(id).performClick();
		idle(0);
	}

	void select(int id, int position)
	{
		((Spinner) dialog().findViewById(id)).setSelection(position);
		idle(0);
	}

	int image(ImageView v)
	{
		// Gives the resource id the drawable was created from, so tests compare it with R.drawable
		// values.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	String label(int cell, int offset)
	{
		// Each row of six cells takes eight entries of tv, so cell / 6 * 2 skips two extra entries
		// per earlier row. Cell 11 with offset 1 gives 11 / 6 * 2 + 11 + 1 = 14; offset 1 is where
		// a timer's preset shows.
		return a.tv[cell / 6 * 2 + cell + offset].getText().toString();
	}

	/** Taps a cell, picks the dialog's image button, name, number and preset, and presses OK. */
	void cell(int x, int button, int name, int number, int progress)
	{
		a.iv[x].performClick();
		idle(0);
		click(button);
		// Position 0 is skipped, so the spinner keeps the selection the dialog opened with.
		if (name > 0)
		{
			select(R.id.spinner, name);
		}
		if (number > 0)
		{
			select(R.id.spinner2, number);
		}
		((SeekBar) dialog().findViewById(R.id.seekBar2)).setProgress(progress);
		click(R.id.button2);
	}

	/** Row r: a normally open contact on name and number, four wires, and a coil. */
	void rung(int r, int name, int number, int coil, int coilName, int coilNumber, int progress)
	{
		cell(r * 6, R.id.imageButton, name, number, 0);
		for (int c = 1; c < 5; c++)
		{
			cell(r * 6 + c, R.id.imageButton3, 0, 0, 0);
		}
		cell(r * 6 + 5, coil, coilName, coilNumber, progress);
	}

	void press(int i)
	{
		a.buton[i].performClick();
		idle(0);
	}

	/**
	 * An LED counts as on only while its drawable is led_green_on.
	 */
	boolean led(int i)
	{
		return image(a.led[i]) == R.drawable.led_green_on;
	}

	String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for ConnectBT's background work and its message. */
	void connect() throws Exception
	{
		// menu(11) starts the connection. The loop lets the background thread run in real time, 10
		// ms a step for up to 500 steps, running the looper each time so the result toast gets
		// posted. It stops at the first toast starting with Conn, which both the success and
		// failure messages do.
		menu(11);
		for (int k = 0; k < 500 && (toast() == null || !toast().startsWith("Conn")); k++)
		{
			Thread.sleep(10);
			idle(0);
		}
	}

	MainActivity connected() throws Exception
	{
		// Enabled first, because connected() asserts success; the failing case is covered by
		// connectFailsWithBluetoothOff.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		start(ADRES);
		connect();
		assertEquals("Connected.", toast());
		return a;
	}

	byte[] sent() throws Exception
	{
		InputStream in = shadowOf(a.btSocket).getOutputStreamSink();
		// Sized by available() so one read collects what has been written so far; bytes read here
		// are gone from the sink.
		byte[] b = new byte[in.available()];
		in.read(b);
		return b;
	}

	void saveAs(String name)
	{
		// The name is given without extension; open later finds it as name plus .plc.
		menu(2);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText(name);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	void open(String file)
	{
		menu(1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		Spinner files = (Spinner) shadowOf(alert).getView();
		// With no match the spinner keeps its first entry.
		for (int i = 0; i < files.getCount(); i++)
		{
			if (files.getItemAtPosition(i).equals(file))
			{
				files.setSelection(i);
			}
		}
		// Lets the real spinner selection reach its listener before OK is pressed.
		idle(0);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	// Jobs ==========================================================================

	@Test
	public void startShowsEditorAndWelcome()
	{
		start(null);
		assertEquals(51, a.ll.getChildCount());
		assertEquals("I1", label(0, 0));
		assertEquals("Q1", label(5, 0));
		assertEquals("", label(6, 0));
		// Each row has eight entries and the eighth holds the row number, so 49 * 8 + 7 is the
		// last row's number.
		assertEquals("49", a.tv[49 * 8 + 7].getText().toString());
		assertEquals(R.drawable.kontak0, image(a.iv[0]));
		assertEquals(R.drawable.hat0, image(a.iv[6]));
		Dialog welcome = dialog();
		assertTrue(welcome.isShowing());
		// button5 closes the welcome dialog and opens one whose page view is imageView8; button4
		// closes that one.
		click(R.id.button5);
		assertFalse(welcome.isShowing());
		assertNotNull(dialog().findViewById(R.id.imageView8));
		click(R.id.button4);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void contactCellTakesTypeNameAndNumber()
	{
		start(null);
		// Name position 2 and number position 3 give Q3; across these tests name positions 1 to 5
		// give I, Q, M, T and C, and number position n gives n.
		cell(7, R.id.imageButton2, 2, 3, 0);
		assertEquals("Q3", label(7, 0));
		assertEquals(R.drawable.kontak3, image(a.iv[7]));
		cell(8, R.id.imageButton5, 0, 0, 0);
		assertEquals("", label(8, 0));
		assertEquals(R.drawable.hat4, image(a.iv[8]));
		// A second number replaces the first
		a.iv[9].performClick();
		idle(0);
		click(R.id.imageButton2);
		select(R.id.spinner, 2);
		select(R.id.spinner2, 3);
		select(R.id.spinner2, 5);
		click(R.id.button2);
		// menu(3) twice switches simulation on and off again, so the label is read after that
		// round trip.
		menu(3);
		menu(3);
		assertEquals("Q5", label(9, 0));
	}

	@Test
	public void coilCellTakesTimerWithPreset()
	{
		start(null);
		// Presets follow from progress as these tests show: 1 gives 3, 10 gives 26 and 100 gives
		// 255.
		cell(11, R.id.imageButton4, 0, 2, 10);
		assertEquals("T2", label(11, 0));
		assertEquals("26", label(11, 1));
		assertEquals(R.drawable.zamanrole2, image(a.iv[11]));
		// A second number replaces the first, in the address and the label
		a.iv[17].performClick();
		idle(0);
		click(R.id.imageButton);
		select(R.id.spinner, 1);
		select(R.id.spinner2, 3);
		select(R.id.spinner2, 5);
		click(R.id.button2);
		assertEquals("Q5", label(17, 0));
		// A coil whose name is left unset takes no address from the dialog before
		cell(23, R.id.imageButton, 0, 0, 0);
		menu(3);
		menu(3);
		assertEquals("Q5", label(17, 0));
		assertEquals("", label(23, 0));
	}

	@Test
	public void newResetsTheProgram()
	{
		start(null);
		cell(0, R.id.imageButton2, 1, 4, 0);
		cell(11, R.id.imageButton4, 0, 2, 10);
		menu(0);
		assertEquals("I1", label(0, 0));
		assertEquals(R.drawable.kontak0, image(a.iv[0]));
		assertEquals("", label(11, 0));
		assertEquals("", label(11, 1));
		assertEquals(R.drawable.boshucre, image(a.iv[11]));
	}

	@Test
	public void saveAndOpenKeepEachProgram()
	{
		start(null);
		cell(11, R.id.imageButton4, 0, 2, 10);
		cell(17, R.id.imageButton7, 1, 2, 0);
		saveAs("a");
		assertEquals("File saved successfully!", toast());
		menu(0);
		cell(6, R.id.imageButton2, 3, 5, 0);
		saveAs("b");

		open("a.plc");
		assertEquals("T2", label(11, 0));
		assertEquals("26", label(11, 1));
		assertEquals("Q2", label(17, 0));
		assertEquals(R.drawable.notrole, image(a.iv[17]));
		// Cell 6 was set only after New, so program a leaves it empty.
		assertEquals("", label(6, 0));

		open("b.plc");
		assertEquals("M5", label(6, 0));
		assertEquals(R.drawable.kontak1, image(a.iv[6]));
		assertEquals("", label(11, 0));
		assertEquals("", label(17, 0));

		// Saving again under a name replaces that program
		saveAs("a");
		menu(0);
		open("a.plc");
		assertEquals("M5", label(6, 0));
		assertEquals("", label(11, 0));
	}

	@Test
	public void ladderSimulationDrivesLedsFromButtons()
	{
		start(null);
		// The default program is row 0's I1 contact, wires and Q1 coil, so button 0 alone drives
		// LED 0 once the timed scans run.
		menu(3);
		idle(200);
		assertFalse(led(0));
		press(0);
		idle(100);
		assertTrue(led(0));
		// In simulation the contact shows its mkontak image, and it returns to kontak0 when
		// simulation is switched off.
		assertEquals(R.drawable.mkontak0, image(a.iv[0]));
		assertEquals(R.drawable.role1, image(a.iv[5]));
		press(0);
		idle(100);
		assertFalse(led(0));
		menu(3);
		assertEquals(R.drawable.kontak0, image(a.iv[0]));
	}

	@Test
	public void arduinoSimulatorHasItsOwnButtonsAndLeds()
	{
		start(null);
		// The simulator's buton1 drives the same input as panel button 0, so led1 and panel LED 0
		// both light; closing it turns the output off and keeps it off.
		menu(4);
		Dialog sim = dialog();
		click(R.id.buton1);
		idle(300);
		assertEquals(R.drawable.led_green_on, image((ImageView) sim.findViewById(R.id.led1)));
		assertEquals(R.drawable.led_green_off, image((ImageView) sim.findViewById(R.id.led2)));
		assertTrue(led(0));
		click(R.id.button4);
		assertFalse(sim.isShowing());
		assertFalse(led(0));
		idle(300);
		assertFalse(led(0));
	}

	@Test
	public void sendWritesMarkersAndProgramImage() throws Exception
	{
		connected();
		menu(6);
		click(R.id.button6);
		// A long enough wait for all 1001 bytes: two 251 markers, 998 program bytes and a closing
		// 252. The button text then returns to Arduino Send.
		idle(56000);
		byte[] b = sent();
		assertEquals(1001, b.length);
		assertEquals((byte) 251, b[0]);
		assertEquals((byte) 251, b[1]);
		// Row 0: contact I1, four wires and coil Q1, then one byte for each empty cell
		byte[] rung = { 'H', 32, 'A', 'B', 'A', 'A', 'B', 'A', 'A', 'B', 'A', 'A', 'B', 'A', 'A', 'N', 48, 'A', 'A', 'A', 'A' };
		byte[] head = new byte[rung.length];
		System.arraycopy(b, 2, head, 0, rung.length);
		assertArrayEquals(rung, head);
		assertEquals((byte) 252, b[1000]);
		assertEquals("Arduino Send", ((TextView) dialog().findViewById(R.id.button6)).getText().toString());
	}

	@Test
	public void helpPagesAdvanceOnTapAndTime()
	{
		start(null);
		menu(8);
		// A tap moves to the next page at once, and 2500 ms later the page has moved on by itself.
		ImageView page = (ImageView) dialog().findViewById(R.id.imageView8);
		assertEquals(R.drawable.help01, image(page));
		page.performClick();
		assertEquals(R.drawable.help02, image(page));
		idle(2500);
		assertEquals(R.drawable.help03, image(page));
		click(R.id.button4);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void bluetoothSearchListsPairedDevicesAndHandsOnTheAddress()
	{
		BluetoothDevice hc = ShadowBluetoothDevice.newInstance(ADRES);
		shadowOf(hc).setName("HC-05");
		// One bonded device makes DeviceList show one row; menu(10) starts DeviceList, and the
		// test builds it from that Intent and taps the row.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(hc));
		start(null);
		menu(10);
		Intent search = shadowOf(a).getNextStartedActivity();
		DeviceList list = Robolectric.buildActivity(DeviceList.class, search).setup().get();
		ListView lv = (ListView) shadowOf(list).getContentView();
		assertEquals(1, lv.getCount());
		assertEquals("HC-05\n" + ADRES, lv.getItemAtPosition(0));
		shadowOf(lv).performItemClick(0);
		Intent pick = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(ADRES, pick.getStringExtra(DeviceList.EXTRA_ADDRESS));
	}

	@Test
	public void connectFailsWithBluetoothOff() throws Exception
	{
		// No device picked: no address
		start(null);
		connect();
		assertEquals("Connection Failed. Is it a SPP Bluetooth? Try again.", toast());
		assertTrue(a.isFinishing());
		// Clears the last toast so the next connect() waits for a new one and does not stop on the
		// earlier message.
		ShadowToast.reset();
		start(ADRES);
		connect();
		assertEquals("Connection Failed. Is it a SPP Bluetooth? Try again.", toast());
		assertTrue(a.isFinishing());
		assertNull(a.btSocket);
	}

	@Test
	public void closeDisconnectsAndFinishes() throws Exception
	{
		connected();
		assertTrue(a.btSocket.isConnected());
		menu(12);
		assertFalse(a.btSocket.isConnected());
		assertTrue(a.isFinishing());
	}

	@Test
	public void testOnOffAndInputButtonsWriteTheirBytes() throws Exception
	{
		connected();
		menu(13);
		menu(14);
		press(0);
		press(8);
		press(8);
		press(0);
		// menu(13) writes 97 and menu(14) writes 99. Button 0 writes 97 when switched on and 98
		// when switched off; button 8 writes 113 and 114.
		assertArrayEquals(new byte[] { 97, 99, 97, 113, 114, 98 }, sent());
	}

	@Test
	public void bluetoothMenuToastsAndExitFinishes()
	{
		start(null);
		menu(5);
		assertEquals("Bluetooth Menu", toast());
		assertFalse(a.isFinishing());
		menu(9);
		assertTrue(a.isFinishing());
	}

	// Rules the jobs rest on =============================================================

	@Test
	public void normallyClosedContactOpensWhenItsInputIsOn()
	{
		start(null);
		cell(0, R.id.imageButton2, 1, 1, 0);
		menu(3);
		idle(100);
		assertTrue(led(0));
		assertEquals(R.drawable.mkontak1, image(a.iv[0]));
		press(0);
		idle(100);
		assertFalse(led(0));
		assertEquals(R.drawable.mkontak5, image(a.iv[0]));
	}

	@Test
	public void wiresCarryPowerUpFromTheRowBelow()
	{
		start(null);
		// Row 0 column 1 takes power from below; row 1 is I2 and a wire that feeds up
		cell(1, R.id.imageButton4, 0, 0, 0);
		cell(6, R.id.imageButton, 1, 2, 0);
		cell(7, R.id.imageButton6, 0, 0, 0);
		// The last row has no row below
		cell(295, R.id.imageButton4, 0, 0, 0);
		cell(296, R.id.imageButton7, 0, 0, 0);
		cell(297, R.id.imageButton8, 0, 0, 0);
		menu(3);
		// Button 1 is I2; its power reaches LED 0 only through the wire in row 1 that feeds the
		// row 0 cell above.
		press(1);
		idle(300);
		assertTrue(led(0));
		assertEquals(R.drawable.hhat3, image(a.iv[1]));
		press(1);
		idle(300);
		assertFalse(led(0));
	}

	@Test
	public void setCoilHoldsUntilResetCoil()
	{
		start(null);
		cell(5, R.id.imageButton2, 1, 2, 0);
		// Row 0 sets Q2 from I1 and row 1 resets it from I2; pressing each input twice, on then
		// off, shows the coil keeps its state after the input drops.
		rung(1, 1, 2, R.id.imageButton3, 1, 2, 0);
		menu(3);
		press(0);
		idle(100);
		press(0);
		idle(200);
		assertTrue(led(1));
		press(1);
		idle(100);
		assertFalse(led(1));
		press(1);
		idle(200);
		assertFalse(led(1));
	}

	@Test
	public void timerReachesPresetAndClearsWhenRungOpens()
	{
		start(null);
		// T1 with preset 3 scans; row 1 copies T1 to Q2
		cell(5, R.id.imageButton4, 0, 1, 1);
		rung(1, 4, 1, R.id.imageButton, 1, 2, 0);
		menu(3);
		press(0);
		// At 200 ms the preset of 3 is not yet reached; by 400 ms it is.
		idle(200);
		assertFalse(led(1));
		idle(200);
		assertTrue(led(1));
		// While timing, the label reads t= and the count; once the rung opens it goes back to the
		// preset alone.
		assertEquals("t= 3", label(5, 1));
		press(0);
		idle(100);
		assertFalse(led(1));
		assertEquals("3", label(5, 1));
	}

	@Test
	public void counterCountsRisingEdgesUntilCounterReset()
	{
		start(null);
		// C1 counts I1 up to 3; row 1 copies C1 to Q2; row 2 resets C1 on I2
		cell(5, R.id.imageButton5, 0, 1, 1);
		rung(1, 5, 1, R.id.imageButton, 1, 2, 0);
		rung(2, 1, 2, R.id.imageButton6, 4, 1, 0);
		menu(3);
		// Each on-off pair is one rising edge of I1, so two pairs give c= 2, below the preset of
		// 3; the third press alone reaches it.
		for (int i = 0; i < 2; i++)
		{
			press(0);
			idle(300);
			press(0);
			idle(100);
		}
		assertEquals("c= 2", label(5, 1));
		assertFalse(led(1));
		press(0);
		idle(200);
		assertTrue(led(1));
		press(1);
		idle(200);
		assertFalse(led(1));
		assertEquals("c= 0", label(5, 1));
	}

	@Test
	public void invertedCoilIsOnWhileItsRungIsOpen()
	{
		start(null);
		cell(5, R.id.imageButton7, 1, 1, 0);
		menu(3);
		idle(100);
		assertTrue(led(0));
		press(0);
		idle(100);
		assertFalse(led(0));
	}

	@Test
	public void timerImageCarriesAddressAndPreset() throws Exception
	{
		connected();
		cell(5, R.id.imageButton4, 0, 2, 10);
		// The largest preset, and an inverted coil on Q2
		cell(11, R.id.imageButton4, 0, 1, 100);
		cell(17, R.id.imageButton7, 1, 2, 0);
		menu(6);
		click(R.id.button6);
		// Only bytes 17 to 41 are checked, so part of the send is enough.
		idle(2500);
		byte[] b = sent();
		byte[] coils = new byte[25];
		System.arraycopy(b, 2 + 15, coils, 0, 25);
		// Rows 0, 1 and 2's coils start at image offsets 15, 25 and 35; the third byte of each
		// coil is the preset, 26 for progress 10 and 255 for 100.
		assertArrayEquals(new byte[] { 'Q', 65, 26, 'A', 'A', 'A', 'A', 'A', 'A', 'A',
			'Q', 64, (byte) 255, 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'T', 49, 'A', 'A', 'A' }, coils);
	}

	@Test
	public void saveAndOpenAreRefusedInSimulation()
	{
		start(null);
		menu(3);
		// Taken after simulation starts, so an equal count later shows that save and open opened
		// no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		menu(2);
		assertEquals("Warning! Can not save file in Simulation mode!", toast());
		menu(1);
		assertEquals("Warning! Can not open file in Simulation mode!", toast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
