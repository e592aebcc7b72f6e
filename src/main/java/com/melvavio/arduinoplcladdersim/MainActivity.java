/*
 * Runs a ladder-logic editor and simulator on a grid of 50 rows by 6 cells, kept in parallel
 * arrays indexed by row*6+column; tapping columns 0 to 4 opens the contact and wire dialog and
 * tapping column 5 opens the output dialog. The dialogs write a type letter into hucreTip and an
 * address code into hucreAd, and plcEditoreDon redraws the grid from those two arrays. A Handler
 * loop started in onCreate calls plcSimulator every 100 ms in either simulation mode; each scan
 * derives cell power in hucreDurum and drives hucreAdX, an on/off table indexed by address code
 * that the input buttons also write. Programs are saved and loaded as a char string, and
 * plcArduinoDosyaYaz packs the grid into a buffer that a 50 ms loop streams over an RFCOMM socket
 * opened by ConnectBT. Dialog state lives in shared fields such as secilenX, secilenHTip and
 * secilenHucreTip, so a grid tap must set secilenX before either cell dialog opens.
 */
package com.melvavio.arduinoplcladdersim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.UUID;

/**
 * Owns the grid views, the program arrays and the Bluetooth socket. Grid taps, dialogs, the scan
 * loop and the other Handler loops all run on the main thread, so they never overlap; only
 * ConnectBT.doInBackground runs on another thread.
 */
public class MainActivity extends Activity
{
	ScrollView sv;
	ImageView ivSecilen;
	LinearLayout ll, lx;
	RelativeLayout rlArduino;
	ImageView ivHelp;
	TextView tvSecilen1;
	TextView tvSecilen2;
	/**
	 * One image per grid cell at index row*6+column, so cell 13 is row 2, column 1; onCreate fills
	 * the first 300 from the inflated rows.
	 */
	ImageView[] iv = new ImageView[620];
	/**
	 * Labels, eight per row: tv[8*row+c] is the name label of column c for c from 0 to 5,
	 * tv[8*row+6] holds the preset or running value under the output, and tv[8*row+7] shows the
	 * row number. Cell x reaches its labels as tv[x/6*2+x] and the index after it; for x=17 (row
	 * 2, column 5) that is 2*2+17 = 21 = 8*2+5, and then 22.
	 */
	TextView[] tv = new TextView[800];
	/**
	 * Type buttons of the cell dialog that is open; indices 1 to 9 are reassigned each time either
	 * dialog is built.
	 */
	ImageButton[] ibtn = new ImageButton[10];
	/**
	 * Input buttons of the Arduino simulator dialog, assigned only while that dialog is built; ivl
	 * holds its nine LEDs.
	 */
	ImageView[] ivb = new ImageView[10];
	ImageView[] ivl = new ImageView[10];
	/**
	 * Labels of the Arduino simulator dialog: indices 0 to 8 sit under the inputs and 10 to 18
	 * under the LEDs, and each turns red while its signal is on.
	 */
	TextView[] tvd = new TextView[20];
	/**
	 * Help page counter shared by the tap listener and the timed help loop; it runs from 1 to 15,
	 * wraps through 0, and keeps its value between help dialogs.
	 */
	int ivx = 0;
	
	/**
	 * Option item IDs; onOptionsItemSelected switches on them, so each must stay distinct from the
	 * others.
	 */
	private static final int ID_YENI 		= Menu.FIRST;
	private static final int ID_AC 			= Menu.FIRST+1;
	private static final int ID_KAYDET 		= Menu.FIRST+2;
	private static final int ID_SIMULATOR 	= Menu.FIRST+3;
	private static final int ID_ARDUSIMULATOR 	= Menu.FIRST+4;
	private static final int ID_BT 			= Menu.FIRST+5;
	private static final int ID_ARDUINO 	= Menu.FIRST+6;
	private static final int ID_DIL			= Menu.FIRST+7;
	private static final int ID_YARDIM		= Menu.FIRST+8;
	private static final int ID_KAPAT		= Menu.FIRST+9;
	private static final int ID_BTARA 		= Menu.FIRST+10;
	private static final int ID_BTBAGLAN	= Menu.FIRST+11;
	private static final int ID_BTKAPAT		= Menu.FIRST+12;
	private static final int ID_BTTESTON 	= Menu.FIRST+13;
	private static final int ID_BTTESTOFF	= Menu.FIRST+14;
	
	
	
	
	/**
	 * sendSay counts the 50 ms ticks of the send loop and decides what is written at each tick;
	 * sendValue set to 1 stops the count once a send is done.
	 */
	int sendSay = 0;
	int sendValue = 0;
	final Context context = this;
	/**
	 * Each Handler and Runnable pair forms a loop that reposts itself: handle drives the 100 ms
	 * scan, handleA the simulator-dialog LEDs, handleH the help pages, and handleS the send.
	 */
	Handler handle = null, handleA = null, handleH = null, handleS = null;
	Runnable runnable = null, runnableA = null, runnableH = null, runnableS = null;

	/**
	 * Device address read from the launching Intent when Connect is chosen, then used by ConnectBT
	 * to find the remote device.
	 */
	String address = null;
	BluetoothAdapter myBluetooth = null;
	BluetoothSocket btSocket = null;
	private boolean isBtConnected = false;
	private ProgressDialog progress;
	/**
	 * Service record UUID passed to createInsecureRfcommSocketToServiceRecord in ConnectBT.
	 */
	static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Current mode. Editor allows the cell dialogs, Open and Save; Simulator and ArduSimulator
	 * make the 100 ms loop run plcSimulator.
	 */
	private enum PLCDurumu
	{
		Editor, Simulator, ArduSimulator, Yukle
	};
	private PLCDurumu plcDurumu = PLCDurumu.Editor;
	/**
	 * secilenX is the cell last tapped and the target of every write the cell dialogs make;
	 * secilenHTip holds the base code (32, 48, 64, 128 or 192) that the number spinner adds its
	 * offset to.
	 */
	int secilenX, secilenHTip;
	/**
	 * Strings passed between the file dialogs and the codecs: the save name, the loaded text, the
	 * text to save, and the file picked in the Open dialog.
	 */
	String strDosya, dosyaDeger, dosyaYaz, dosyaBTYaz, secilenDosyaAd;
	/**
	 * Type letter last picked in a cell dialog; the OK handlers read it to decide which labels to
	 * fill.
	 */
	char secilenHucreTip, secilenHucreAd;
	int secilenHucreDeger;
	
	/**
	 * Cell count, 50 rows of 6. The per-cell arrays and most loops size themselves from it, but
	 * plcSimulator hard-codes 50 rows and 6 columns, so both must change together.
	 */
	int bellek = 300;
	int xxx = 0;
	private char[] hucreTip = new char[bellek];
	/**
	 * Address code per cell, stored as a char. plcEditoreDon reads I1 to I16 as 32 to 47, Q1 to
	 * Q16 as 48 to 63, T1 to T32 as 64 to 95, C1 to C32 as 128 to 159 and M1 to M32 as 192 to 223.
	 */
	private char[] hucreAd = new char[bellek];
	/**
	 * On/off state per address code, not per cell, so index 33 is input I2. The buttons write
	 * inputs, plcSimulator writes outputs, and the LEDs read indices 48 to 56. Its 300 slots cover
	 * the highest code, 223.
	 */
	private char[] hucreAdX = new char[bellek];
	/**
	 * Preset of a timer or counter cell; the seek bar formula gives 1 to 256.
	 */
	private int[] hucreDeger = new int[bellek];
	/**
	 * Power of each cell in the current scan, 1 when current reaches it. plcSimulator reads it for
	 * the left, upper and lower neighbours, and the counter uses it to detect an off-to-on change.
	 */
	private byte[] hucreDurum = new byte[bellek];
	/**
	 * Running value of a timer or counter cell: powered scans for a timer, counted edges for a
	 * counter.
	 */
	private int[] hucreDegerX = new int[bellek];
	/**
	 * Send buffer filled by plcArduinoDosyaYaz; the send loop streams its indices 0 to 997.
	 */
	private char[] hucreBTYaz = new char[1100];
	private String[] dosyaAd = new String[100];
	/**
	 * Toggle state of the input buttons and LED state copied from hucreAdX; indices 0 to 8 are
	 * used and the resets clear 0 to 9.
	 */
	int[] butonDeger = new int[20];
	int[] ledDeger = new int[20];
	
	// Buton tanimlari
	ImageView[] buton = new ImageView[20];
	/**
	 * Main-screen LEDs; LED i shows address 48+i, which is Q(i+1).
	 */
	ImageView[] led = new ImageView[20];
	

	
	/**
	 * Builds the grid, wires the listeners, seeds a default program and starts the scan loop. The
	 * order matters: the listeners and the loop index into iv, tv and the arrays that the earlier
	 * steps fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Reklam
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// Loads the banner into the layout's AdView with a default request.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Ekran islemleri
		sv = (ScrollView) findViewById(R.id.sv);
		ll = (LinearLayout) findViewById(R.id.llv);
		ll.setOrientation(LinearLayout.VERTICAL);
		// An empty horizontal layout goes first in the list, so the inflated rows follow it.
		lx = new LinearLayout(this);
		lx.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(lx);
		
		// Each pass inflates one row layout with six cell images and eight labels and stores their
		// views at row*6 and row*8, so the cell and label indices line up with the arrays.
		LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (int i = 0; i < 50; i++)
		{
			View view = li.inflate(R.layout.satir, null);
			iv[i * 6] = (ImageView) view.findViewById(R.id.imageView1);
			iv[i * 6 + 1] = (ImageView) view.findViewById(R.id.imageView2);
			iv[i * 6 + 2] = (ImageView) view.findViewById(R.id.imageView3);
			iv[i * 6 + 3] = (ImageView) view.findViewById(R.id.imageView4);
			iv[i * 6 + 4] = (ImageView) view.findViewById(R.id.imageView5);
			iv[i * 6 + 5] = (ImageView) view.findViewById(R.id.imageView6);
			tv[i * 8] = (TextView) view.findViewById(R.id.textView1);
			tv[i * 8 + 1] = (TextView) view.findViewById(R.id.textView2);
			tv[i * 8 + 2] = (TextView) view.findViewById(R.id.textView3);
			tv[i * 8 + 3] = (TextView) view.findViewById(R.id.textView4);
			tv[i * 8 + 4] = (TextView) view.findViewById(R.id.textView5);
			tv[i * 8 + 5] = (TextView) view.findViewById(R.id.textView6);
			tv[i * 8 + 6] = (TextView) view.findViewById(R.id.textView7);
			tv[i * 8 + 7] = (TextView) view.findViewById(R.id.textView9);
			ll.addView(view);
		}

		LinearLayout numaralarLyt = (LinearLayout) findViewById(R.id.numaralarLyt);
		numaralarLyt.setPadding(0, 0, 0, 0);
		
		buton[0] = (ImageView) findViewById(R.id.buton1);
		buton[1] = (ImageView) findViewById(R.id.buton2);
		buton[2] = (ImageView) findViewById(R.id.buton3);
		buton[3] = (ImageView) findViewById(R.id.buton4);
		buton[4] = (ImageView) findViewById(R.id.buton5);
		buton[5] = (ImageView) findViewById(R.id.buton6);
		buton[6] = (ImageView) findViewById(R.id.buton7);
		buton[7] = (ImageView) findViewById(R.id.buton8);
		buton[8] = (ImageView) findViewById(R.id.buton9);

		led[0] = (ImageView) findViewById(R.id.led1);
		led[1] = (ImageView) findViewById(R.id.led2);
		led[2] = (ImageView) findViewById(R.id.led3);
		led[3] = (ImageView) findViewById(R.id.led4);
		led[4] = (ImageView) findViewById(R.id.led5);
		led[5] = (ImageView) findViewById(R.id.led6);
		led[6] = (ImageView) findViewById(R.id.led7);
		led[7] = (ImageView) findViewById(R.id.led8);
		led[8] = (ImageView) findViewById(R.id.led9);

		
		// Editorde input-output text11,21... yaz
		for (int i = 0; i < 400; i++)
		{
			tv[i].setText("");
			
			if (i % 8 == 0)
			{
				tv[i].setText("I1");
			}
			if (i % 8 == 5)
			{
				tv[i].setText("Q1");
			}
			if (i % 8 == 7)
			{
				tv[i].setText("" + i / 8);
			}
			if (i > 7)
			{
				tv[i].setText("");
			}
			if (i % 8 == 7)
			{
				tv[i].setText("" + i / 8);
			}
		}
		
		// Duvar yapma
		for (int i = 0; i < bellek; i++)
		{
			if (i > 5)
			{
				iv[i].setImageResource(R.drawable.boshucre);
			}
			if (i > 5)
			{
				if (i % 6 == 0)
				{
					iv[i].setImageResource(R.drawable.hat0);
				}
			}
		}
		
		// Sayfa resetleme
		for (int i = 0; i < bellek; i++)
		{
			hucreTip[i] = 'A';
			hucreAd[i] = 0;
			hucreAdX[i] = 0;
			hucreDurum[i] = 0;
			hucreDeger[i] = 0;
			hucreDegerX[i] = 0;
		}
		for (int i = 0; i < 10; i++)
		{
			butonDeger[i] = 0;
			ledDeger[i] = 0;
		}
		// Default rung in row 0: contact on I1 (32), four wires, and a normal coil on Q1 (48).
		hucreTip[0] = 'H';
		hucreAd[0] = 32;
		hucreTip[1] = 'B';
		hucreTip[2] = 'B';
		hucreTip[3] = 'B';
		hucreTip[4] = 'B';
		hucreTip[5] = 'N';
		hucreAd[5] = 48;
		
		// Resimlere dokunma
		for (int i = 0; i < bellek; i++)
		{
			final int ii = i;
			iv[i].setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					secilenX = ii;
					if (plcDurumu == PLCDurumu.Editor)
					{
						if (ii % 6 == 5)
						{
							CustomMenuRole();
						}
						else
						{
							CustomMenuContact();
						}
					}
				}
			});
		}
		
		//Simulatorde butonlara verilen komutlar
		for (int i = 0; i < 9; i++)
		{
			final int ii = i;
			buton[i].setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(butonDeger[ii]==0)
					{
					buton[ii].setImageResource(R.drawable.btn_on2);
					butonDeger[ii] = 1;
					hucreAdX[ii + 32] = 1;
					int dd = 97+ii*2;
					if (btSocket!=null)
					{
						try 
						{
							btSocket.getOutputStream().write(dd);
						} 
						catch (IOException e) 
						{
							msg("Error");
						}
					}
					}
					else
					{
						buton[ii].setImageResource(R.drawable.btn_off2);
						butonDeger[ii] = 0;
						hucreAdX[ii + 32] = 0;
						int dd = 98+ii*2;
						if (btSocket!=null)
						{
							try 
							{
								btSocket.getOutputStream().write(dd);
							} 
							catch (IOException e) 
							{
								msg("Error");
							}
						}
						
					}
				}
			});
		}

		
		// Simulator ve Eloptoru Calistir
		handle = new Handler();
		// Scan loop: each tick reposts itself 100 ms later in every mode and runs plcSimulator
		// only in the two simulation modes. A timer preset of n therefore spans n scans of a
		// little over 100 ms each.
		runnable = new Runnable()
		{
			@Override
			public void run()
			{
				
				if (plcDurumu == PLCDurumu.Simulator)
				{
					plcSimulator();
				}				
				
				if (plcDurumu == PLCDurumu.ArduSimulator)
				{
					plcSimulator();
				}				
				
				handle.postDelayed(runnable, 100);
			}
		};
		// The first run happens directly here; after that the main looper calls it.
		runnable.run();

		
		// Acilis iletisimi
		CustomArduinoPLCacilis();
	}
	
	/**
	 * Builds the options menu; every item ID must match a case in onOptionsItemSelected. The
	 * Bluetooth actions are submenus inside the Bluetooth submenu, and both test items use order
	 * 3.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		super.onCreateOptionsMenu(menu);
		
		// Dosya menusu
		menu.add(0, ID_YENI,	0,	R.string.menu_name_new);
		menu.add(0, ID_AC, 		1, 	R.string.menu_name_open);
		menu.add(0, ID_KAYDET, 	2, 	R.string.menu_name_save);

		menu.add(0, ID_SIMULATOR, 3, R.string.menu_name_ladsim);
		menu.add(0, ID_ARDUSIMULATOR, 4, R.string.menu_name_ardusim);
		
		SubMenu BTAyarMenu = menu.addSubMenu(0, ID_BT, 5, "Bluetooth ...");
		BTAyarMenu.addSubMenu(0, ID_BTARA, 0, R.string.menu_name_btsearch);
		BTAyarMenu.addSubMenu(0, ID_BTBAGLAN, 1, R.string.menu_name_btconn);
		BTAyarMenu.addSubMenu(0, ID_BTKAPAT, 2, R.string.menu_name_btclose);
		BTAyarMenu.addSubMenu(0, ID_BTTESTON, 3, "Bluetooth Test ON");
		BTAyarMenu.addSubMenu(0, ID_BTTESTOFF, 3, "Bluetooth Test OFF");
		
		menu.add(0, ID_ARDUINO, 6, R.string.menu_name_ardusend);
		menu.add(0, ID_YARDIM, 8, R.string.menu_name_help);
		menu.add(0, ID_KAPAT, 9, R.string.menu_name_exit);

		return true;
	}
	/**
	 * Handles the options menu. File actions are limited to Editor mode, the simulator items move
	 * between modes, and the Bluetooth items open the device list, connect, disconnect or send
	 * test bytes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case ID_YENI: // Dosya menusu ========================================
				// New resets the program in any mode and leaves plcDurumu as it is.
				plcSayfasiResetle();
				return true;
			case ID_AC:
				// Open and Save run only in Editor mode, after plcEditoreDon clears the run state
				// and redraws.
				if (plcDurumu == PLCDurumu.Editor)
				{
					plcEditoreDon();
					dosyaAra();
				}
				else
				{
					Toast.makeText(this, "Warning! Can not open file in Simulation mode!", Toast.LENGTH_LONG).show();
				}
				return true;
			case ID_KAYDET:
				if (plcDurumu == PLCDurumu.Editor)
				{
					plcEditoreDon();
					dosyaKaydet();
				}
				else
				{
					Toast.makeText(this, "Warning! Can not save file in Simulation mode!", Toast.LENGTH_LONG).show();
				}
				return true;
			case ID_SIMULATOR:
				// The simulator item toggles. From Editor it enters Simulator and relabels itself;
				// from any other mode, ArduSimulator included, it returns to Editor and redraws.
				if (plcDurumu == PLCDurumu.Editor)
				{
					Toast.makeText(this, "Passed Simulation Mode", Toast.LENGTH_LONG).show();
					item.setTitle(R.string.menu_name_edit);
					plcDurumu = PLCDurumu.Simulator;
				}
				else
				{
					Toast.makeText(this, "Start to Editor Mode", Toast.LENGTH_LONG).show();
					item.setTitle(R.string.menu_name_ladsim);
					plcDurumu = PLCDurumu.Editor;
					plcEditoreDon();
				}
				return true;
			case ID_ARDUSIMULATOR: 
				// Arduino simulation can start only from Editor; its dialog's return button sets
				// Editor again.
				if (plcDurumu == PLCDurumu.Editor)
				{					
					Toast.makeText(this, "Start to Arduino Simulation Mode", Toast.LENGTH_LONG).show();
					plcDurumu = PLCDurumu.ArduSimulator;
					CustomArduSimulator();
				}
				return true;
			case ID_BT: 
				Toast.makeText(this, "Bluetooth Menu", Toast.LENGTH_LONG).show();
				return true;
			case ID_ARDUINO:
				Toast.makeText(this, "The program is being sent to Arduino", Toast.LENGTH_LONG).show();
				CustomArduinoPLCsend();				
				return true;
			case ID_YARDIM:
				CustomArduinoPLChelp();
				return true;
			case ID_KAPAT:
				finish();
				return true;
			case ID_BTARA: 
				// Opens DeviceList so the user can choose a device.
				Intent i = new Intent(MainActivity.this, DeviceList.class);
				startActivity(i);
				return true;
			case ID_BTBAGLAN: 
		        // The device address comes from the Intent that started this activity, under
		        // DeviceList.EXTRA_ADDRESS. Without it the connect task gets a null address and fails.
		        address = getIntent().getStringExtra(DeviceList.EXTRA_ADDRESS); 
		        new ConnectBT().execute();
				return true;
			case ID_BTKAPAT: 
				// Disconnect closes the socket and also finishes this activity.
				Disconnect();
				return true;
			case ID_BTTESTON: 
				Toast.makeText(this, "Bluetooth Test ON", Toast.LENGTH_LONG).show();
				// The test items send 97 for on and 99 for off when a socket exists.
				turnOnLed();
				return true;
			case ID_BTTESTOFF: 
				Toast.makeText(this, "Bluetooth Test OFF", Toast.LENGTH_LONG).show();
				turnOffLed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Dialog for columns 0 to 4. Each type button writes its letter into hucreTip[secilenX] at
	 * once and sets the preview, with a column-0 variant; the name and number spinners show only
	 * for contacts H and I. Spinner picks write hucreAd[secilenX] directly. OK copies the preview
	 * into the grid and sets the name label; Cancel only dismisses, so the writes made while the
	 * dialog was open remain.
	 */
	private void CustomMenuContact() // Contact dialog ==============================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.cdiyalog);
	    dialog.setTitle(R.string.cmenu_name_title);
	 
	    TextView tvBaslik = (TextView) dialog.findViewById(R.id.tvBaslik);
	    tvBaslik.setText(R.string.cmenu_name_baslik1);
	    
	    ivSecilen = (ImageView) dialog.findViewById(R.id.imageView);
	    tvSecilen1 = (TextView) dialog.findViewById(R.id.textView20);
	    ibtn[1] = (ImageButton) dialog.findViewById(R.id.imageButton);
	    ibtn[2] = (ImageButton) dialog.findViewById(R.id.imageButton2);
	    ibtn[3] = (ImageButton) dialog.findViewById(R.id.imageButton3);
	    ibtn[4] = (ImageButton) dialog.findViewById(R.id.imageButton4);
	    ibtn[5] = (ImageButton) dialog.findViewById(R.id.imageButton5);
	    ibtn[6] = (ImageButton) dialog.findViewById(R.id.imageButton6);
	    ibtn[7] = (ImageButton) dialog.findViewById(R.id.imageButton7);
	    ibtn[8] = (ImageButton) dialog.findViewById(R.id.imageButton8);
	    ibtn[9] = (ImageButton) dialog.findViewById(R.id.imageButton9);
	    // Resimler
	    ibtn[1].setImageResource(R.drawable.kontak2k);

	    // Yazilar
	    TextView tv1 = (TextView) dialog.findViewById(R.id.textView10);
	    tv1.setText(R.string.cmenu_name_itv1);
	    tv1 = (TextView) dialog.findViewById(R.id.textView11);
	    tv1.setText(R.string.cmenu_name_itv1);
	    tv1 = (TextView) dialog.findViewById(R.id.textView12);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView13);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView14);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView15);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView16);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView17);
	    tv1.setText(R.string.cmenu_name_itv3);
	    tv1 = (TextView) dialog.findViewById(R.id.textView18);
	    tv1.setText(R.string.cmenu_name_itv9);
	    
	    final TextView tvx = (TextView) dialog.findViewById(R.id.textView19);
	    tvx.setText(R.string.cmenu_name_baslik2);
	    
	    // Hucre adi secme spinner
	    final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
	    // The label letter is taken from index 2 of each entry, so "[ I ] Input" gives "I". The
	    // order of the entries must match the position tests in listener.
	    String[] myItems = { "     ", "[ I ] Input", "[ Q ] Quit", "[ M ] Memory", "[ T ] Timer", "[ C ] Counter" };
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, myItems);
	    spinner.setAdapter(adapter);
	    tvx.setVisibility(View.INVISIBLE);
	    spinner.setVisibility(View.INVISIBLE);
	    
	    // No secme spinner
	    final TextView tvy = (TextView) dialog.findViewById(R.id.textView23);
	    tvy.setText(R.string.cmenu_name_baslik3);
	    final Spinner spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
	    // Position 0 is blank. Positions 1 to 32 add position-1 to the base, so "1" keeps the base
	    // itself.
	    String[] myItems2 = { " ", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", 
	            ///            0     1    2    3    4    5    6    7    8    9    10   11   12   13   14   15   16   17   18   
	                              "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32" };
	    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, myItems2);
	    
	    spinner2.setAdapter(adapter2);
	    tvy.setVisibility(View.INVISIBLE);
	    spinner2.setVisibility(View.INVISIBLE);
	    // The cell keeps its own address until a name is picked, not one from an earlier dialog.
	    secilenHTip = hucreAd[secilenX];
	    
	    // Time counter deger girisi
	    final TextView tvz = (TextView) dialog.findViewById(R.id.textView27);
	    tvz.setText(R.string.cmenu_name_baslik4);
	    SeekBar sb = (SeekBar) dialog.findViewById(R.id.seekBar2);
	    sb.setProgress(50);
	    tvz.setVisibility(View.INVISIBLE);
	    sb.setVisibility(View.INVISIBLE);

	    TextView tv28 = (TextView) dialog.findViewById(R.id.textView28);
	    tv28.setText("");

	    TextView tv8 = (TextView) dialog.findViewById(R.id.textView8);
	    tv8.setText(R.string.cmenu_name_baslik8);
	    
	    // Resimlere dokunma
	    ibtn[1].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.kontak2);
	    	    // A column-0 contact gets a different image that includes the left rail.
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.kontak0);
	    	    }
	    	    secilenHucreTip = 'H';
				hucreTip[secilenX] = 'H';
				tvx.setVisibility(View.VISIBLE);
			    spinner.setVisibility(View.VISIBLE);
			    tvy.setVisibility(View.VISIBLE);
			    spinner2.setVisibility(View.VISIBLE);
			}
	    });
	    ibtn[2].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.kontak3);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.kontak1);
	    	    }
	    	    secilenHucreTip = 'I';
				hucreTip[secilenX] = 'I';
				tvx.setVisibility(View.VISIBLE);
			    spinner.setVisibility(View.VISIBLE);
			    tvy.setVisibility(View.VISIBLE);
			    spinner2.setVisibility(View.VISIBLE);
			}
	    });
	    ibtn[3].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// B to G are wire shapes and take no address, so their buttons hide both spinners.
				ivSecilen.setImageResource(R.drawable.hat2);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'B';
				hucreTip[secilenX] = 'B';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    });  
	    ibtn[4].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat3);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'C';
				hucreTip[secilenX] = 'C';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    }); 
	    ibtn[5].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat4);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'D';
				hucreTip[secilenX] = 'D';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    });
	    ibtn[6].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat5);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'E';
				hucreTip[secilenX] = 'E';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    }); 
	    ibtn[7].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat6);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'F';
				hucreTip[secilenX] = 'F';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    });
	    ibtn[8].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat7);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat1);
	    	    }
	    	    secilenHucreTip = 'G';
				hucreTip[secilenX] = 'G';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    });
	    ibtn[9].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// The last button returns the cell to empty, 'A'.
				ivSecilen.setImageResource(R.drawable.boshucre);
	    	    if(secilenX%6 == 0)
	    	    {
	    	    	ivSecilen.setImageResource(R.drawable.hat0);
	    	    }
				secilenHucreTip = 'A';
				hucreTip[secilenX] = 'A';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvy.setVisibility(View.INVISIBLE);
			    spinner2.setVisibility(View.INVISIBLE);
			}
	    });
	    
	    // Yapilan secimlerdeki durumlar
	    OnItemSelectedListener listener = new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        {
	    		// A name pick stores its base code in the cell and in secilenHTip, where the
	    		// number spinner adds to it: M and then 5 gives 192+4 = 196, which plcEditoreDon
	    		// shows as M5.
	    		tvSecilen1.setText(parent.getSelectedItem().toString().substring(2, 3) + "");
	            if (parent.getSelectedItemPosition() == 1) // I
	            {
	            	hucreAd[secilenX] = 32;
	            	secilenHTip = 32;
	            	
	            }
	            if (parent.getSelectedItemPosition() == 2) // Q
	            {
	            	hucreAd[secilenX] = 48;
	            	secilenHTip = 48;
	            }
	            if (parent.getSelectedItemPosition() == 3) // M
	            {
	            	hucreAd[secilenX] = 192;
	            	secilenHTip = 192;
	            }
	            if (parent.getSelectedItemPosition() == 4) // T 
	            {
	            	hucreAd[secilenX] = 64;
	            	secilenHTip = 64;
	            }
	            if (parent.getSelectedItemPosition() == 5) // C
	            {
	            	hucreAd[secilenX] = 128;
	            	secilenHTip = 128;
	            }
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) 
	        {
	 
	        }
	    };	    
	    spinner.setOnItemSelectedListener(listener);
	    
	    OnItemSelectedListener listener2 = new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        {    
	        	// The label becomes the name letter plus the chosen number, so "T" and "3" give
	        	// "T3", and textView22 shows the resulting code, 64+2 = 66.
	        	tvSecilen1.setText(spinner.getSelectedItem().toString().substring(2, 3) + parent.getSelectedItem().toString());
	        	
	        	TextView tvw = (TextView) dialog.findViewById(R.id.textView22);
	        	int ii = 0;
	            if(parent.getSelectedItemPosition()>0)
	            {
	            	ii = parent.getSelectedItemPosition() - 1;
	            }
	            else
	            {
	            	ii = parent.getSelectedItemPosition();
	            }
	            // The offset is added to the base in secilenHTip, which stays for a later pick.
	        	tvw.setText(""+(secilenHTip + ii));
	        	hucreAd[secilenX] = (char)(secilenHTip + ii);
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) 
	        {
	 
	        }
	    };
	    spinner2.setOnItemSelectedListener(listener2);

	    Button dialogButton = (Button) dialog.findViewById(R.id.button2);
	    Button dialogButton2 = (Button) dialog.findViewById(R.id.button3);
		dialogButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The grid image is copied from the dialog preview. The name label is filled only
				// for H and I, judged by secilenHucreTip, which this dialog does not reset when it
				// opens.
				iv[secilenX].setImageDrawable(ivSecilen.getDrawable());
			    tv[secilenX/6*2 + secilenX + 0].setText("");
			    
			    if(secilenHucreTip=='H' || secilenHucreTip=='I')
			    {
			    	tv[secilenX/6*2 + secilenX + 0].setText(tvSecilen1.getText());
			    }
			    tv[secilenX/6*2 + secilenX + 1].setText("");
			    dialog.dismiss();
			}
		});
		dialogButton2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Dialog for column 5. secilenHucreTip starts at 'A'. Buttons 1 to 7 store N, O, P, Q, R, S or
	 * T in hucreTip[secilenX] at once, and button 8 only changes the preview. Q (timer) and R
	 * (counter) set the base to 64 or 128, hide the name spinner and show the seek bar for a
	 * preset. OK fills the name label for every type except A, and the preset label for Q and R.
	 */
	private void CustomMenuRole() // Role dialog ===========================================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.cdiyalog);
	    dialog.setTitle(R.string.rmenu_name_title);	    
	 
	    // Dialog baslik
	    TextView tvBaslik = (TextView) dialog.findViewById(R.id.tvBaslik);
	    tvBaslik.setText(R.string.rmenu_name_baslik1);

	    // Dialog button tanimlari
	    ibtn[1] = (ImageButton) dialog.findViewById(R.id.imageButton);
	    ibtn[2] = (ImageButton) dialog.findViewById(R.id.imageButton2);
	    ibtn[3] = (ImageButton) dialog.findViewById(R.id.imageButton3);
	    ibtn[4] = (ImageButton) dialog.findViewById(R.id.imageButton4);
	    ibtn[5] = (ImageButton) dialog.findViewById(R.id.imageButton5);
	    ibtn[6] = (ImageButton) dialog.findViewById(R.id.imageButton6);
	    ibtn[7] = (ImageButton) dialog.findViewById(R.id.imageButton7);
	    ibtn[8] = (ImageButton) dialog.findViewById(R.id.imageButton8);
	    ibtn[9] = (ImageButton) dialog.findViewById(R.id.imageButton9);

	    // Buton resimleri
	    ibtn[1].setImageResource(R.drawable.rolek);
	    ibtn[2].setImageResource(R.drawable.set2k);
	    ibtn[3].setImageResource(R.drawable.reset2k);
	    ibtn[4].setImageResource(R.drawable.zamanrole2k);
	    ibtn[5].setImageResource(R.drawable.sayici2k);
	    ibtn[6].setImageResource(R.drawable.sayicireset2k);
	    ibtn[7].setImageResource(R.drawable.notrolek);
	    ibtn[8].setVisibility(View.INVISIBLE);

	    // Yazilar
	    TextView tv1 = (TextView) dialog.findViewById(R.id.textView10);
	    tv1.setText(R.string.rmenu_name_itv1);
	    tv1 = (TextView) dialog.findViewById(R.id.textView11);
	    tv1.setText("Set");
	    tv1 = (TextView) dialog.findViewById(R.id.textView12);
	    tv1.setText("Reset");
	    tv1 = (TextView) dialog.findViewById(R.id.textView13);
	    tv1.setText(R.string.rmenu_name_itv4);
	    tv1 = (TextView) dialog.findViewById(R.id.textView14);
	    tv1.setText(R.string.rmenu_name_itv5);
	    tv1 = (TextView) dialog.findViewById(R.id.textView15);
	    tv1.setText(R.string.rmenu_name_itv6);
	    tv1 = (TextView) dialog.findViewById(R.id.textView16);
	    tv1.setText(R.string.rmenu_name_itv7);
	    tv1 = (TextView) dialog.findViewById(R.id.textView17);
	    tv1.setVisibility(View.INVISIBLE);
	    tv1 = (TextView) dialog.findViewById(R.id.textView18);
	    tv1.setText(R.string.cmenu_name_itv9);
	    tv1 = (TextView) dialog.findViewById(R.id.textView8);
	    tv1.setText(R.string.cmenu_name_baslik8);
	    
	    // Secilen resim
	    ivSecilen = (ImageView) dialog.findViewById(R.id.imageView);
	    
	    // Hucre adi secme
	    final TextView tvx = (TextView) dialog.findViewById(R.id.textView19);
	    tvx.setText(R.string.rmenu_name_baslik2);
	    final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
	    String[] myItems = { "     ", "[ Q ] Quit", "[ M ] Memory", "[ T ] Timer", "[ C ] Counter" };
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, myItems);
	    spinner.setAdapter(adapter);
	    tvSecilen1 = (TextView) dialog.findViewById(R.id.textView20);
	    tvSecilen2 = (TextView) dialog.findViewById(R.id.textView21);
	    
	    // No secme
	    final TextView tvy = (TextView) dialog.findViewById(R.id.textView23);
	    tvy.setText(R.string.rmenu_name_baslik3);
	    final Spinner spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
	    String[] myItems2 = { " ", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", 
	        ///               0     1    2    3    4    5    6    7    8    9    10   11   12   13   14   15   16   17   18   
	                           "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32" };
	    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, myItems2);
	    spinner2.setAdapter(adapter2);
	    
	    // Time counter deger girisi
	    final TextView tvz = (TextView) dialog.findViewById(R.id.textView27);
	    tvz.setText(R.string.cmenu_name_baslik4);
	    // The seek bar starts at 50, which the formula turns into a preset of 128.
	    final SeekBar sb = (SeekBar) dialog.findViewById(R.id.seekBar2);
	    sb.setProgress(50);
	    tvz.setVisibility(View.INVISIBLE);
	    sb.setVisibility(View.INVISIBLE);
	    
	    // Baslangic degerleri
	    secilenHucreTip = 'A';
	    // secilenHTip is shared with the contact dialog, so it is reloaded from this cell's stored
	    // code.
	    secilenHTip = hucreAd[secilenX];
	    
	    // Resimlere dokunma
	    ibtn[1].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.role);
				secilenHucreTip = 'N';
				hucreTip[secilenX] = 'N';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    });
	    ibtn[2].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.set2);
				secilenHucreTip = 'O';
				hucreTip[secilenX] = 'O';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    });  
	    ibtn[3].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.reset2);
				secilenHucreTip = 'P';
				hucreTip[secilenX] = 'P';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    }); 
	    ibtn[4].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// A timer sets its base to 64 directly because its name spinner is hidden; the
				// number spinner stays usable and adds its offset.
				ivSecilen.setImageResource(R.drawable.zamanrole2);
				secilenHucreTip = 'Q';
				hucreTip[secilenX] = 'Q';
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvz.setVisibility(View.VISIBLE);
			    sb.setVisibility(View.VISIBLE);
			    tvSecilen1.setText("T");
			    hucreAd[secilenX] = 64;
			    secilenHTip = 64;
			}
	    }); 
	    ibtn[5].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.sayici2);
				secilenHucreTip = 'R';
				hucreTip[secilenX] = 'R';	
				tvx.setVisibility(View.INVISIBLE);
			    spinner.setVisibility(View.INVISIBLE);
			    tvz.setVisibility(View.VISIBLE);
			    sb.setVisibility(View.VISIBLE);
			    tvSecilen1.setText("C");
			    hucreAd[secilenX] = 128;
			    secilenHTip = 128;
			}
	    });
	    ibtn[6].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.sayicireset2);
				secilenHucreTip = 'S';
				hucreTip[secilenX] = 'S';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    });
	    ibtn[7].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.notrole);
				secilenHucreTip = 'T';
				hucreTip[secilenX] = 'T';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    });
	    ibtn[8].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.hat7);
			}
	    });
	    ibtn[9].setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				ivSecilen.setImageResource(R.drawable.boshucre);
				secilenHucreTip = 'A';
				hucreTip[secilenX] = 'A';
				tvz.setVisibility(View.INVISIBLE);
			    sb.setVisibility(View.INVISIBLE);
			    tvSecilen1.setText("");
			}
	    });
	    
	    // Hucre adi sec
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        {
	    		tvSecilen1.setText(parent.getSelectedItem().toString().substring(2, 3) + "");
	            
	            if (parent.getSelectedItemPosition() == 1) // Q
	            {
	            	hucreAd[secilenX] = 48;
	            	secilenHTip = 48;
	            	
	            }
	            if (parent.getSelectedItemPosition() == 2) // M
	            {
	            	hucreAd[secilenX] = 192;
	            	secilenHTip = 192;
	            }
	            if (parent.getSelectedItemPosition() == 3) // T
	            {
	            	hucreAd[secilenX] = 64;
	            	secilenHTip = 64;
	            }
	            if (parent.getSelectedItemPosition() == 4) // C 
	            {
	            	hucreAd[secilenX] = 128;
	            	secilenHTip = 128;
	            }
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0)
	        {
	 
	        }
	    });
		
	    // No sec
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        {    
	        	// The name letter stays and the number replaces the one before
	        	tvSecilen1.setText(tvSecilen1.getText().toString().replaceAll("[0-9]", "") + parent.getSelectedItem().toString());
	        	int ii = 0;
	            if(parent.getSelectedItemPosition() > 0)
	            {
	            	ii = parent.getSelectedItemPosition() - 1;
	            }
	            else
	            {
	            	ii = parent.getSelectedItemPosition();
	            }

	        	// Codes stay at or below 192+31 = 223, so the char cast keeps them whole.
	        	hucreAd[secilenX] = (char)(secilenHTip + ii);
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) 
	        {
	 
	        }
	    });
	    

		
		
	    // Seekbar
	    final TextView tv28 = (TextView) dialog.findViewById(R.id.textView28);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Preset = progress*255/100+1 in integer maths: 0 gives 1, 50 gives 128 and 100
				// gives 256. It is stored only while Q or R is the picked type.
				int progressChangedValue = progress * 255 / 100 + 1;
			    tv28.setText(String.valueOf(progressChangedValue));
			    if(secilenHucreTip == 'Q' || secilenHucreTip == 'R')
			    {
				    tvSecilen2.setText("" + (sb.getProgress() * 255 / 100 + 1));
					hucreDeger[secilenX] = (sb.getProgress() * 255 / 100 + 1);
			    }
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){ }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		tvSecilen2.setText("");
		if(secilenHucreTip == 'Q' || secilenHucreTip == 'R')
	    {
			tvSecilen2.setText("" + (sb.getProgress() * 255 / 100 + 1));
			hucreDeger[secilenX] = (sb.getProgress() * 255 / 100 + 1);
	    }
		
	    // Buttonlar
	    Button dialogButton = (Button) dialog.findViewById(R.id.button2);
	    Button dialogButton2 = (Button) dialog.findViewById(R.id.button3);
		dialogButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The value label is cleared first, so a cell changed away from Q or R loses its
				// old preset text.
				iv[secilenX].setImageDrawable(ivSecilen.getDrawable());
			    tv[secilenX/6*2 + secilenX + 0].setText("");
			    if(secilenHucreTip != 'A')
			    {
			    	tv[secilenX/6*2 + secilenX + 0].setText(tvSecilen1.getText());
			    }
			    tv[secilenX/6*2 + secilenX + 1].setText("");
			    if(secilenHucreTip == 'Q' || secilenHucreTip == 'R')
			    {
				    tv[secilenX/6*2 + secilenX + 1].setText("" + (sb.getProgress() * 255 / 100 + 1));
					hucreDeger[secilenX] = (sb.getProgress() * 255 / 100 + 1);
			    }
			    dialog.dismiss();
			}
		});
		dialogButton2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Opens the Arduino simulator panel while the mode is ArduSimulator, so the 100 ms scan keeps
	 * running underneath. Its nine buttons toggle hucreAdX[32..40] like the main-screen buttons
	 * but send nothing, and a 200 ms loop mirrors hucreAdX[48..56] onto its LEDs. The return
	 * button sets Editor mode, redraws and stops the LED loop.
	 */
	private void CustomArduSimulator() // Arduino Simulator dialog ===========================================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.ardusim);
	    dialog.setTitle("Arduino Simulator");
	 
    	// Butonlar
	    ivb[0] = (ImageView) dialog.findViewById(R.id.buton1);	
	    ivb[1] = (ImageView) dialog.findViewById(R.id.buton2);	
	    ivb[2] = (ImageView) dialog.findViewById(R.id.buton3);	
	    ivb[3] = (ImageView) dialog.findViewById(R.id.buton4);	
	    ivb[4] = (ImageView) dialog.findViewById(R.id.buton5);	
	    ivb[5] = (ImageView) dialog.findViewById(R.id.buton6);	
	    ivb[6] = (ImageView) dialog.findViewById(R.id.buton7);	
	    ivb[7] = (ImageView) dialog.findViewById(R.id.buton8);	
	    ivb[8] = (ImageView) dialog.findViewById(R.id.buton9);	

	    // LED'ler
	    ivl[0] = (ImageView) dialog.findViewById(R.id.led1);	
	    ivl[1] = (ImageView) dialog.findViewById(R.id.led2);	
	    ivl[2] = (ImageView) dialog.findViewById(R.id.led3);	
	    ivl[3] = (ImageView) dialog.findViewById(R.id.led4);	
	    ivl[4] = (ImageView) dialog.findViewById(R.id.led5);	
	    ivl[5] = (ImageView) dialog.findViewById(R.id.led6);	
	    ivl[6] = (ImageView) dialog.findViewById(R.id.led7);	
	    ivl[7] = (ImageView) dialog.findViewById(R.id.led8);	
	    ivl[8] = (ImageView) dialog.findViewById(R.id.led9);	

	    // Degerler
	    tvd[0] = (TextView) dialog.findViewById(R.id.textView31);	
	    tvd[1] = (TextView) dialog.findViewById(R.id.textView32);	
	    tvd[2] = (TextView) dialog.findViewById(R.id.textView33);	
	    tvd[3] = (TextView) dialog.findViewById(R.id.textView34);	
	    tvd[4] = (TextView) dialog.findViewById(R.id.textView35);	
	    tvd[5] = (TextView) dialog.findViewById(R.id.textView36);	
	    tvd[6] = (TextView) dialog.findViewById(R.id.textView37);	
	    tvd[7] = (TextView) dialog.findViewById(R.id.textView38);	
	    tvd[8] = (TextView) dialog.findViewById(R.id.textView39);	
	    tvd[9] = (TextView) dialog.findViewById(R.id.textView30);	
	    tvd[10] = (TextView) dialog.findViewById(R.id.textView41);	
	    tvd[11] = (TextView) dialog.findViewById(R.id.textView42);	
	    tvd[12] = (TextView) dialog.findViewById(R.id.textView43);	
	    tvd[13] = (TextView) dialog.findViewById(R.id.textView44);	
	    tvd[14] = (TextView) dialog.findViewById(R.id.textView45);	
	    tvd[15] = (TextView) dialog.findViewById(R.id.textView46);	
	    tvd[16] = (TextView) dialog.findViewById(R.id.textView47);	
	    tvd[17] = (TextView) dialog.findViewById(R.id.textView48);	
	    tvd[18] = (TextView) dialog.findViewById(R.id.textView49);	
	    tvd[19] = (TextView) dialog.findViewById(R.id.textView40);	
	    

	    // Buttonlar
	    for (int i = 0; i < 9; i++)
	    {
	    	final int ii = i;
	    	ivb[i].setOnClickListener(new OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View v)
	    		{
	    			if(butonDeger[ii]==0)
	    			{
	    				ivb[ii].setImageResource(R.drawable.btn_on2);
	    				// 0xFFFF4444 colours the label red while the input is on; black marks it
	    				// off.
	    				tvd[ii].setTextColor(0xFFFF4444);
	    				butonDeger[ii] = 1;
	    				hucreAdX[ii + 32] = 1;
	    			}
	    			else
	    			{
	    				ivb[ii].setImageResource(R.drawable.btn_off2);
	    				tvd[ii].setTextColor(0xFF000000);
	    				butonDeger[ii] = 0;
	    				hucreAdX[ii + 32] = 0;
	    			}
	    		}
	    	});
	    }	    
	    	    
	    // Ledleri Calistir
	    handleA = new Handler();
	    // The loop only reads hucreAdX, which plcSimulator writes, so an LED can trail the output
	    // by up to one 200 ms tick.
	    runnableA = new Runnable()
	    {
			@Override
			public void run()
			{
			    for(int i = 0; i < 9; i++)
				{
					// LED i follows address 48+i, which is Q(i+1).
					ledDeger[i] = hucreAdX[i + 48];
					if(ledDeger[i]==1)
					{
						ivl[i].setImageResource(R.drawable.led_green_on);
						tvd[i+10].setTextColor(0xFFFF4444);
					}
					else
					{
						ivl[i].setImageResource(R.drawable.led_green_off);
						tvd[i+10].setTextColor(0xFF000000);
					}
				}
				handleA.postDelayed(runnableA, 200);
			}
		};
		runnableA.run();
	    
	    // Editore donus butonu
	    Button dialogButton4 = (Button) dialog.findViewById(R.id.button4);
	    dialogButton4.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				Toast.makeText(MainActivity.this, "Passed Editor Mode", Toast.LENGTH_LONG).show();
				plcDurumu = PLCDurumu.Editor;
				plcEditoreDon();
				// Without removeCallbacks the LED loop would keep reposting after the dialog is
				// gone.
				handleA.removeCallbacks(runnableA);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Welcome dialog opened from onCreate; its second button opens help, and either button closes
	 * it.
	 */
	private void CustomArduinoPLCacilis() // Acilis dialog ==========================================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.arduplcacilis);
	    dialog.setTitle("Arduino PLC Wellcome");
    	
	    // Buttonlar
	    Button dialogButton4 = (Button) dialog.findViewById(R.id.button4);
	    Button dialogButton5 = (Button) dialog.findViewById(R.id.button5);	    
	    dialogButton5.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				CustomArduinoPLChelp();
				dialog.dismiss();
			}
		});
	    
	    dialogButton4.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	    dialog.show();
	}
	/**
	 * Send dialog. button6 builds the buffer and starts the 50 ms send loop, button5 opens help,
	 * and button4 closes the dialog.
	 */
	private void CustomArduinoPLCsend() // Ard Send dialog ==========================================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.arduplcsend);
	    dialog.setTitle("Arduino PLC Send");
    	
	    
	    // Buttonlar
	    Button dialogButton4 = (Button) dialog.findViewById(R.id.button4);
	    Button dialogButton5 = (Button) dialog.findViewById(R.id.button5);	    
	    final Button dialogButton6 = (Button) dialog.findViewById(R.id.button6);
	    
	    dialogButton5.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				CustomArduinoPLChelp();
				dialog.dismiss();
			}
		});
	    
	    dialogButton6.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// sendValue=0 lets the counter advance again; sendSay is not reset here, and after
				// a completed send it is already 0.
				sendValue = 0;
				plcArduinoDosyaYaz();
				handleS = new Handler();
				// What each tick writes depends on sendSay: ticks 1 and 2 write 251; ticks 2 to
				// 999 write hucreBTYaz[sendSay-2], indices 0 to 997; tick 1000 writes 252. After
				// tick 1100 the label resets and sendValue=1 stops the count, while the loop keeps
				// reposting with nothing to do. At tick 2 both 251 and the first data byte go out.
				// A full run takes about 1100 × 50 ms, 55 s.
				runnableS = new Runnable()
				{
					@Override
					public void run()
					{
						if(sendValue == 0)
						{
							sendSay++;
						}
						
						if(sendSay > 0 && sendSay < 3)
						{
							// With no socket nothing is written and the label stays, but the
							// counter still runs to the end.
							if (btSocket!=null)
							{
								try 
								{
									btSocket.getOutputStream().write(251);
									dialogButton6.setText("Sending...");
									
								} 
								catch (IOException e) 
								{
									msg("Error");
								}
							}
						}
						
						if(sendSay > 1 && sendSay < 1000)
						{
							if (btSocket!=null)
							{
								try 
								{
									btSocket.getOutputStream().write(hucreBTYaz[sendSay-2]);
									// Progress shows (sendSay-2)/10, so tick 502 reads "% 50".
									dialogButton6.setText("Send data : % " + (sendSay-2)/10);
								} 
								catch (IOException e) 
								{
									msg("Error");
								}
							}
						}
						
						if(sendSay == 1000)
						{
							if (btSocket!=null)
							{
								try 
								{
									btSocket.getOutputStream().write(252);
									dialogButton6.setText("Send Ok!");
								} 
								catch (IOException e) 
								{
									msg("Error");
								}
							}
						}
						
						if(sendSay > 1100)
						{
							dialogButton6.setText("Arduino Send");
							sendValue = 1;
							sendSay = 0;
						}
						
						handleS.postDelayed(runnableS, 50);
					}
				};
				runnableS.run();
			}
		});
	    
	    dialogButton4.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	    dialog.show();
	}
	/**
	 * Help slideshow: a 2500 ms loop and taps on the image both advance the shared ivx. Values 13
	 * to 15 all show help13, and after 15 the counter wraps to 0, so the next step shows help01.
	 * The close button stops the loop.
	 */
	private void CustomArduinoPLChelp() // Yardim dialog ==========================================
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.setContentView(R.layout.arduplchelp);
	    dialog.setTitle("Arduino PLC Help");
	    
    	ivHelp = (ImageView) dialog.findViewById(R.id.imageView8);
    	ivHelp.setOnClickListener(new OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				ivx++;
				if(ivx==1){ivHelp.setImageResource(R.drawable.help01);}
				if(ivx==2){ivHelp.setImageResource(R.drawable.help02);}
				if(ivx==3){ivHelp.setImageResource(R.drawable.help03);}
				if(ivx==4){ivHelp.setImageResource(R.drawable.help04);}	
				if(ivx==5){ivHelp.setImageResource(R.drawable.help05);}
				if(ivx==6){ivHelp.setImageResource(R.drawable.help06);}
				if(ivx==7){ivHelp.setImageResource(R.drawable.help07);}
				if(ivx==8){ivHelp.setImageResource(R.drawable.help08);}
				if(ivx==9){ivHelp.setImageResource(R.drawable.help09);}
				if(ivx==10){ivHelp.setImageResource(R.drawable.help10);}
				if(ivx==11){ivHelp.setImageResource(R.drawable.help11);}
				if(ivx==12){ivHelp.setImageResource(R.drawable.help12);}
				if(ivx==13){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx==14){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx==15){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx>15)
				{
					ivx = 0;
				}	
			}
		});
    	
	    // Sayfa degistirme surekli
	    handleH = new Handler();
	    runnableH = new Runnable()
	    {
			@Override
			public void run()
			{
			    ivx++;
				if(ivx==1){ivHelp.setImageResource(R.drawable.help01);}
				if(ivx==2){ivHelp.setImageResource(R.drawable.help02);}
				if(ivx==3){ivHelp.setImageResource(R.drawable.help03);}
				if(ivx==4){ivHelp.setImageResource(R.drawable.help04);}
				if(ivx==5){ivHelp.setImageResource(R.drawable.help05);}
				if(ivx==6){ivHelp.setImageResource(R.drawable.help06);}
				if(ivx==7){ivHelp.setImageResource(R.drawable.help07);}
				if(ivx==8){ivHelp.setImageResource(R.drawable.help08);}
				if(ivx==9){ivHelp.setImageResource(R.drawable.help09);}
				if(ivx==10){ivHelp.setImageResource(R.drawable.help10);}
				if(ivx==11){ivHelp.setImageResource(R.drawable.help11);}
				if(ivx==12){ivHelp.setImageResource(R.drawable.help12);}
				if(ivx==13){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx==14){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx==15){ivHelp.setImageResource(R.drawable.help13);}
				if(ivx>15)
				{
					ivx = 0;
				}	
				handleH.postDelayed(runnableH, 2500);
			}
		};
		runnableH.run();

	    
	    Button dialogButton4 = (Button) dialog.findViewById(R.id.button4);
	    dialogButton4.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// Stops the page loop; without this it would keep changing a dismissed image every
				// 2.5 s.
				handleH.removeCallbacks(runnableH);
				dialog.dismiss();
			}
		});
	    dialog.show();
	}
	
	// Editor metodlari
	private void plcSayfasiResetle()
	{
		for (int i = 0; i < bellek; i++)
		{
			hucreTip[i] = 'A';
			hucreAd[i] = 0;
			hucreAdX[i] = 0;
			hucreDurum[i] = 0;
			hucreDeger[i] = 0;
			hucreDegerX[i] = 0;
		}
		for (int i = 0; i < 10; i++)
		{
			butonDeger[i] = 0;
			ledDeger[i] = 0;
		}
		hucreTip[0] = 'H';
		hucreAd[0] = 32;
		hucreTip[1] = 'B';
		hucreTip[2] = 'B';
		hucreTip[3] = 'B';
		hucreTip[4] = 'B';
		hucreTip[5] = 'N';
		hucreAd[5] = 48;		

		// Editorde input-output text11,21... yaz
		for (int i = 0; i < 400; i++)
		{
			tv[i].setText("");
			
			if (i % 8 == 0)
			{
				tv[i].setText("I1");
			}
			if (i % 8 == 5)
			{
				tv[i].setText("Q1");
			}
			if (i % 8 == 7)
			{
				tv[i].setText("" + i / 8);
			}
			if (i > 7)
			{
				tv[i].setText("");
			}
			if (i % 8 == 7)
			{
				tv[i].setText("" + i / 8);
			}
		}
		
		// Duvar yapma
		for (int i = 0; i < bellek; i++)
		{
			if (i > 5)
			{
				iv[i].setImageResource(R.drawable.boshucre);
			}
			if (i > 5)
			{
				if (i % 6 == 0)
				{
					iv[i].setImageResource(R.drawable.hat0);
				}
			}
		}
		// Images for the default rung: an I1 contact, four wires and a Q1 output.
		iv[0].setImageResource(R.drawable.kontak0);
		iv[1].setImageResource(R.drawable.hat2);
		iv[2].setImageResource(R.drawable.hat2);
		iv[3].setImageResource(R.drawable.hat2);
		iv[4].setImageResource(R.drawable.hat2);
		iv[5].setImageResource(R.drawable.role);
		
	}	
	/**
	 * Runs one scan. Rows go top to bottom and columns left to right, so a cell sees this scan's
	 * state for its left neighbour and the row above, but last scan's state for the row below.
	 * Each cell type sets its image and hucreDurum, and outputs in column 5 write hucreAdX, which
	 * contacts in later rows see within the same scan. The LEDs are refreshed last from
	 * hucreAdX[48..56].
	 */
	private void plcSimulator()
	{
		for (int j = 0; j < 50; j++)
		{
			for (int i = 0; i < 6; i++)
			{
				int xx = j * 6 + i;
				
				// Kontaklar
				if (hucreTip[xx] == 'H') // H Normalde kapali iken --
				{
					// H passes power when its address is on. At column 0 it is fed by the rail;
					// elsewhere the left cell must also be powered. hucreAd is a char used
					// directly as an index into hucreAdX.
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.mkontak4);
						hucreDurum[xx] = 0;
						if (hucreAdX[hucreAd[xx]] == 1)
						{
							iv[xx].setImageResource(R.drawable.mkontak0);
							hucreDurum[xx] = 1;
						}
					}
					else
					{
						iv[xx].setImageResource(R.drawable.kontak2);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.mkontak7);
							hucreDurum[xx] = 0;
							if (hucreAdX[hucreAd[xx]] == 1)
							{
								iv[xx].setImageResource(R.drawable.mkontak2);
								hucreDurum[xx] = 1;
							}
						}
					}
				}
				if (hucreTip[xx] == 'I') // I Normalde Acik iken --|/|--
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.mkontak1);
						hucreDurum[xx] = 1;
						if (hucreAdX[hucreAd[xx]] == 1)
						{
							iv[xx].setImageResource(R.drawable.mkontak5);
							hucreDurum[xx] = 0;
						}
					}
					else
					{
						iv[xx].setImageResource(R.drawable.mkontak8);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.mkontak3);
							hucreDurum[xx] = 1;
							if (hucreAdX[hucreAd[xx]] == 1)
							{
								iv[xx].setImageResource(R.drawable.mkontak9);
								hucreDurum[xx] = 0;
							}
						}
						if ((hucreDurum[xx - 1] == 0) && (hucreAdX[hucreAd[xx]] == 1))
						{
							iv[xx].setImageResource(R.drawable.kontak3);
							hucreDurum[xx] = 0;
						}
					}
				}
				
				
				// Duvarlar
				if (hucreTip[xx] == 'A') // Bosh Hucre
				{
					// Empty cells never pass power.
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat0);
						hucreDurum[xx] = 0;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.boshucre2);
						hucreDurum[xx] = 0;
					}
				}
				if (hucreTip[xx] == 'B') // B Dikey kablo
				{
					// B, C, D and F at column 0 are fed by the rail and start powered; A, E and G
					// at column 0 stay off.
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat1);
						hucreDurum[xx] = 1;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat2);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat2);
							hucreDurum[xx] = 1;
						}
					}
				}
				if (hucreTip[xx] == 'C') // C Dikey kablo
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat1);
						hucreDurum[xx] = 1;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat3);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat3);
							hucreDurum[xx] = 1;
						}
						else if (j < 49)
						{
							// With no power from the left, 'C' can take power from the cell below.
							// This works only if that cell is 'E' or 'G' and was powered in the
							// previous scan. 'D' or 'F' below, or anything else, leaves it off.
							// The j < 49 test keeps the last row from reading past the end.
							if (hucreTip[xx + 6] == 'D')
							{
								iv[xx].setImageResource(R.drawable.hat3);
								hucreDurum[xx] = 0;
							}
							else
							{
								if (hucreTip[xx + 6] == 'E')
								{
									if (hucreDurum[xx + 6] == 1)
									{
										iv[xx].setImageResource(R.drawable.hhat3);
										hucreDurum[xx] = 1;
									}
									else
									{
										iv[xx].setImageResource(R.drawable.hat3);
										hucreDurum[xx] = 0;
									}
								}
								else
								{
									if (hucreTip[xx + 6] == 'F')
									{
										iv[xx].setImageResource(R.drawable.hat3);
										hucreDurum[xx] = 0;
									}
									else
									{
										if (hucreTip[xx + 6] == 'G')
										{
											if (hucreDurum[xx + 6] == 1)
											{
												iv[xx].setImageResource(R.drawable.hhat3);
												hucreDurum[xx] = 1;
											}
											else
											{
												iv[xx].setImageResource(R.drawable.hat3);
												hucreDurum[xx] = 0;
											}
										}
									}
								}
							}
							
						}
					}
				}
				if (hucreTip[xx] == 'D') // D Yatay kablo tersi
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat1);
						hucreDurum[xx] = 1;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat4);
						hucreDurum[xx] = 0;
						// D takes power only from the cell above, which this pass has already
						// scanned; the j > 0 test keeps row 0 from reading index -6.
						if (j > 0)
						{
							if (hucreDurum[xx - 6] == 1)
							{
								iv[xx].setImageResource(R.drawable.hhat4);
								hucreDurum[xx] = 1;
							}
						}
					}
				}
				if (hucreTip[xx] == 'E') // E Yatay kablo
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat0);
						hucreDurum[xx] = 0;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat5);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat5);
							hucreDurum[xx] = 1;
						}
					}
				}
				if (hucreTip[xx] == 'F') // F Yatay+Dikey
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat1);
						hucreDurum[xx] = 1;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat6);
						hucreDurum[xx] = 0;
						// F takes power from above first and otherwise from below, using the same
						// D, E, F and G rule as C.
						if (j > 0 && hucreDurum[xx - 6] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat6);
							hucreDurum[xx] = 1;
						}
						else if (j < 49)
						{
							if (hucreTip[xx + 6] == 'D')
							{
								iv[xx].setImageResource(R.drawable.hat6);
								hucreDurum[xx] = 0;
							}
							else
							{
								if (hucreTip[xx + 6] == 'E')
								{
									if (hucreDurum[xx + 6] == 1)
									{
										iv[xx].setImageResource(R.drawable.hhat6);
										hucreDurum[xx] = 1;
									}
									else
									{
										iv[xx].setImageResource(R.drawable.hat6);
										hucreDurum[xx] = 0;
									}
								}
								else
								{
									if (hucreTip[xx + 6] == 'F')
									{
										iv[xx].setImageResource(R.drawable.hat6);
										hucreDurum[xx] = 0;
									}
									else
									{
										if (hucreTip[xx + 6] == 'G')
										{
											if (hucreDurum[xx + 6] == 1)
											{
												iv[xx].setImageResource(R.drawable.hhat6);
												hucreDurum[xx] = 1;
											}
											else
											{
												iv[xx].setImageResource(R.drawable.hat6);
												hucreDurum[xx] = 0;
											}
										}
									}
								}
							}
							
						}
					}
					
				}
				if (hucreTip[xx] == 'G') // G Dikey kablo tersi yatay kablo
				{
					if (i == 0)
					{
						iv[xx].setImageResource(R.drawable.hhat0);
						hucreDurum[xx] = 0;
					}
					else
					{
						iv[xx].setImageResource(R.drawable.hat7);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat7);
							hucreDurum[xx] = 1;
						}
						// 'G' is fed from the left or from the cell below. The value from below is
						// from the previous scan. The last row has no cell below.
						if (j < 49 && hucreDurum[xx + 6] == 1)
						{
							iv[xx].setImageResource(R.drawable.hhat7);
							hucreDurum[xx] = 1;
						}
					}
				}
				
				// Roleler
				if (hucreTip[xx] == 'N') // N Normal role
				{
					// N copies its left cell's power into its address on every scan.
					if (i == 5)
					{
						iv[xx].setImageResource(R.drawable.role);
						hucreDurum[xx] = 0;
						hucreAdX[hucreAd[xx]] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.role1);
							hucreDurum[xx] = 1;
							hucreAdX[hucreAd[xx]] = 1;
						}
					}
				}
				if (hucreTip[xx] == 'O') // O Set Role
				{
					if (i == 5)
					{
						// Set: while powered it latches its address to 1. Unpowered, it leaves the
						// address as it is and redraws only when the address is off.
						if (hucreAdX[hucreAd[xx]] == 0)
						{
							iv[xx].setImageResource(R.drawable.set2);
							hucreDurum[xx] = 0;
							hucreAdX[hucreAd[xx]] = 0;
						}
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.set3);
							hucreDurum[xx] = 1;
							hucreAdX[hucreAd[xx]] = 1;
						}
					}
				}
				if (hucreTip[xx] == 'P') // P Reset Role
				{
					if (i == 5)
					{
						iv[xx].setImageResource(R.drawable.reset2);
						hucreDurum[xx] = 0;
						// Reset: while powered it clears its address; unpowered, it leaves the
						// address alone.
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.reset3);
							hucreDurum[xx] = 1;
							hucreAdX[hucreAd[xx]] = 0;
						}
					}
				}
				if (hucreTip[xx] == 'Q') // Q Time Counter
				{
					if (i == 5)
					{
						// Timer: each powered scan adds 1 to hucreDegerX, and the address turns on
						// once the count reaches the preset, where the count is then held. With
						// preset 10 the output turns on at the 10th powered scan, and the label
						// shows "t= 10". Losing power resets the count and the output at once and
						// shows the preset again.
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.zamanrole3);
							hucreDurum[xx] = 1;
							hucreAdX[hucreAd[xx]] = 0;
							hucreDegerX[xx] = hucreDegerX[xx] + 1;
							if (hucreDegerX[xx] >= hucreDeger[xx])
							{
								hucreAdX[hucreAd[xx]] = 1;
								hucreDegerX[xx] = hucreDeger[xx];
							}
							tv[xx/6*2 + xx + 1].setText("t= " + hucreDegerX[xx]);
						}
						else
						{
							iv[xx].setImageResource(R.drawable.zamanrole2);
							hucreDegerX[xx] = 0;
							hucreAdX[hucreAd[xx]] = 0;
							hucreDurum[xx] = 0;
							tv[xx/6*2 + xx + 1].setText("" + hucreDeger[xx]);
						}
					}
				}
				if (hucreTip[xx] == 'R') // R sayici
				{
					if (i == 5)
					{
						// Counter: hucreDurum[xx] stays 1 while the input stays powered, so the
						// count rises only on an off-to-on change. The address turns on once count
						// ≥ preset and stays on, even without power, until an S with the same code
						// clears it.
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.sayici3);
							
							// Sadece yukselen kenarda say
							if (hucreDurum[xx] == 0)
							{
								hucreDurum[xx] = 1;
								hucreDegerX[xx] = hucreDegerX[xx] + 1;
							}
							
							if (hucreDegerX[xx] >= hucreDeger[xx])
							{
								iv[xx].setImageResource(R.drawable.sayici3);
								hucreAdX[hucreAd[xx]] = 1;
								hucreDurum[xx] = 1;
							}
						}
						else
						{
							iv[xx].setImageResource(R.drawable.sayici2);
							hucreDurum[xx] = 0;
						}
						tv[xx/6*2 + xx + 1].setText("c= " + hucreDegerX[xx]);
					}
				}
				if (hucreTip[xx] == 'S') // S sayici reseti
				{
					if (i == 5)
					{
						iv[xx].setImageResource(R.drawable.sayicireset2);
						hucreDurum[xx] = 0;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.sayicireset3);
							hucreDurum[xx] = 1;
							// i is 5 here, so k*6+i is each row's output cell. Every output with
							// the same code gets its count zeroed, and the shared address is
							// cleared.
							for (int k = 0; k < 50; k++)
							{
								if (hucreAd[xx] == hucreAd[k * 6 + i])
								{
									hucreAdX[hucreAd[xx]] = 0;
									hucreDegerX[k * 6 + i] = 0;
								}
							}
						}
					}
				}
				if (hucreTip[xx] == 'T') // T Normalde acik role
				{
					if (i == 5)
					{
						// T drives its address opposite to its input, so the address is on when
						// the cell is unpowered.
						iv[xx].setImageResource(R.drawable.notrole1);
						hucreDurum[xx] = 1;
						hucreAdX[hucreAd[xx]] = 1;
						if (hucreDurum[xx - 1] == 1)
						{
							iv[xx].setImageResource(R.drawable.notrole);
							hucreDurum[xx] = 0;
							hucreAdX[hucreAd[xx]] = 0;
						}
					}
				}
			}
			// for 6
		}	 // ana for
		
		// Led yak
		for (int i = 0; i < 9; i++)
		{
			ledDeger[i] = hucreAdX[i + 48];
			if(ledDeger[i]==1)
				led[i].setImageResource(R.drawable.led_green_on);
			else
				led[i].setImageResource(R.drawable.led_green_off);

		}
	}
	/**
	 * Leaves simulation: it zeroes hucreAdX, hucreDurum and hucreDegerX, then redraws every cell
	 * from hucreTip and rewrites its name label from hucreAd, so 33 gives I2, 70 gives T7, 130
	 * gives C3 and 200 gives M9. Column 0 uses the rail variants. Q and R get their preset labels
	 * from hucreDeger, and all LEDs end up off.
	 */
	private void plcEditoreDon()
	{
		// Editor moduna gec siyah devreye cevir
		for (int i = 0; i < bellek; i++)
		{
			hucreAdX[i] = 0;
			hucreDurum[i] = 0;
			hucreDegerX[i] = 0;
			if(i % 6 ==0)
			{
				if(hucreTip[i] == 'A')
				{
					iv[i].setImageResource(R.drawable.hat0);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'B')
				{
					iv[i].setImageResource(R.drawable.hat1);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'C')
				{
					iv[i].setImageResource(R.drawable.hat1);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'D')
				{
					iv[i].setImageResource(R.drawable.hat1);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'E')
				{
					iv[i].setImageResource(R.drawable.hat0);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'F')
				{
					iv[i].setImageResource(R.drawable.hat1);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'G')
				{
					iv[i].setImageResource(R.drawable.hat0);
					tv[i/6*2 + i + 0].setText("");
				}


				if (hucreTip[i] == 'H')
				{
					iv[i].setImageResource(R.drawable.kontak0);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
					if((hucreAd[i] > 63) && (hucreAd[i] < 96))
					{
						tv[i/6*2 + i + 0].setText("T" + (hucreAd[i]-63));
					}
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
				}
				if (hucreTip[i] == 'I')
				{
					iv[i].setImageResource(R.drawable.kontak1);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
					if((hucreAd[i] > 63) && (hucreAd[i] < 96))
					{
						tv[i/6*2 + i + 0].setText("T" + (hucreAd[i]-63));
					}
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
				}
			}
			else
			{
				if(hucreTip[i] == 'A')
				{
					iv[i].setImageResource(R.drawable.boshucre);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'B')
				{
					iv[i].setImageResource(R.drawable.hat2);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'C')
				{
					iv[i].setImageResource(R.drawable.hat3);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'D')
				{
					iv[i].setImageResource(R.drawable.hat4);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'E')
				{
					iv[i].setImageResource(R.drawable.hat5);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'F')
				{
					iv[i].setImageResource(R.drawable.hat6);
					tv[i/6*2 + i + 0].setText("");
				}
				if(hucreTip[i] == 'G')
				{
					iv[i].setImageResource(R.drawable.hat7);
					tv[i/6*2 + i + 0].setText("");
				}


				if (hucreTip[i] == 'H')
				{
					iv[i].setImageResource(R.drawable.kontak2);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
					if((hucreAd[i] > 63) && (hucreAd[i] < 96))
					{
						tv[i/6*2 + i + 0].setText("T" + (hucreAd[i]-63));
					}
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
				}
				if (hucreTip[i] == 'I')
				{
					iv[i].setImageResource(R.drawable.kontak3);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
					if((hucreAd[i] > 63) && (hucreAd[i] < 96))
					{
						tv[i/6*2 + i + 0].setText("T" + (hucreAd[i]-63));
					}
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
				}
				if (hucreTip[i] == 'N')
				{
					iv[i].setImageResource(R.drawable.role);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
				}
				if (hucreTip[i] == 'O')
				{
					iv[i].setImageResource(R.drawable.set2);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
				}
				if (hucreTip[i] == 'P')
				{
					iv[i].setImageResource(R.drawable.reset2);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
				}
				if (hucreTip[i] == 'Q')
				{
					iv[i].setImageResource(R.drawable.zamanrole2);
					// Timer labels come only from the T range, 64 to 95, and counter labels only
					// from the C range.
					if((hucreAd[i] > 63) && (hucreAd[i] < 96))
					{
						tv[i/6*2 + i + 0].setText("T" + (hucreAd[i]-63));
					}
					tv[i/6*2 + i + 1].setText(""+hucreDeger[i]);
				}
				if (hucreTip[i] == 'R')
				{
					iv[i].setImageResource(R.drawable.sayici2);
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
					tv[i/6*2 + i + 1].setText(""+hucreDeger[i]);
				}
				if (hucreTip[i] == 'S')
				{
					iv[i].setImageResource(R.drawable.sayicireset2);
					if((hucreAd[i] > 127) && (hucreAd[i] < 160))
					{
						tv[i/6*2 + i + 0].setText("C" + (hucreAd[i]-127));
					}
				}
				if (hucreTip[i] == 'T')
				{
					iv[i].setImageResource(R.drawable.notrole);
					if((hucreAd[i] > 31) && (hucreAd[i] < 48))
					{
						tv[i/6*2 + i + 0].setText("I" + (hucreAd[i]-31));
					}
					if((hucreAd[i] > 47) && (hucreAd[i] < 64))
					{
						tv[i/6*2 + i + 0].setText("Q" + (hucreAd[i]-47));
					}
					if((hucreAd[i] > 191) && (hucreAd[i] < 224))
					{
						tv[i/6*2 + i + 0].setText("M" + (hucreAd[i]-191));
					}
				}
			}
		}
		
		
		// Led yak
		for (int i = 0; i < 9; i++)
		{
			ledDeger[i] = 0;
			if(ledDeger[i]==1)
				led[i].setImageResource(R.drawable.led_green_on);
			else
				led[i].setImageResource(R.drawable.led_green_off);
		}		
	}
	
	
	/**
	 * Asks for a name, adds ".plc", and writes the string from plcDosyaYaz to app-private storage
	 * with openFileOutput; any exception only prints a trace and shows a toast.
	 */
	private void dosyaKaydet()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Arduino PLC - Save");
		alert.setMessage("You write the file name....");
		// Editext ekle
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				strDosya = input.getText().toString() + ".plc";
				FileOutputStream fOut;
				try
				{
					// MODE_PRIVATE replaces an existing file of the same name.
					fOut = openFileOutput(strDosya, MODE_PRIVATE);
					OutputStreamWriter osw = new OutputStreamWriter(fOut);
					// plcDosyaYaz fills dosyaYaz, which the next line writes, so it must run
					// first.
					plcDosyaYaz();
					osw.write(dosyaYaz);
					osw.close();
					Toast.makeText(getBaseContext(), "File saved successfully!", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					msg("File not saved!");
				}
			}
		});
		
		// cancel buton
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});
		alert.show(); // Uygula
	}
	
	/**
	 * Reads the whole file named secilenDosyaAd in 1024-char blocks, decodes it into the cell
	 * arrays and redraws the grid; a failure still redraws and then shows an error toast.
	 */
	private void dosyaAc() // Dosya okuma
	{
		
		try
		{
			// secilenDosyaAd is set only by the spinner listener in dosyaAra; when no file is
			// listed it keeps its earlier value.
			FileInputStream fIn = openFileInput(secilenDosyaAd);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[READ_BLOCK_SIZE];
			String s = "";
			int charRead;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((charRead = isr.read(inputBuffer)) > 0)
			{
				String readstring = String.copyValueOf(inputBuffer, 0, charRead);
				s += readstring;
			}
			isr.close();
			
			dosyaDeger = s;
			plcDosyaOku();
			plcEditoreDon();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			plcEditoreDon();
			msg("File not opened!");
		}
	}
	static final int READ_BLOCK_SIZE = 1024;
	/**
	 * Reverses plcDosyaYaz. j walks the text and advances once more for each extra char a type
	 * carries. A text shorter than its 300 cells throws inside this loop. The catch in dosyaAc
	 * then redraws the cells decoded so far and shows an error.
	 */
	private void plcDosyaOku()
	{
		char[] cc = dosyaDeger.toCharArray();
		for (int i = 0, j = 0; i < bellek; i++, j++)
		{
			// Each step takes one type char plus the extra chars below; types A to G take only the
			// type char.
			hucreTip[i] = cc[j];
			if ((hucreTip[i] == 'H') ||
				(hucreTip[i] == 'I') ||
				(hucreTip[i] == 'N') ||
				(hucreTip[i] == 'O') || 
				(hucreTip[i] == 'P') || 
				(hucreTip[i] == 'S') ||
				(hucreTip[i] == 'T'))
			{
				j++;
				hucreAd[i] = cc[j];
			}
			if ((hucreTip[i] == 'Q') ||
			    (hucreTip[i] == 'R'))
			{
				j++;
				hucreAd[i] = cc[j];
				j++;
				// The preset comes back as the char's code, the reverse of the cast in
				// plcDosyaYaz: within the string, preset 128 is the single char 128.
				hucreDeger[i] = cc[j];
			}
		}
	}
	/**
	 * Save format: one type char per cell. Then the address char for H, I, N, O, P, S and T, or the
	 * address and preset chars for Q and R. Other types add nothing. plcDosyaOku must accept the
	 * same type sets in the same order.
	 */
	private void plcDosyaYaz()
	{
		dosyaYaz = "";
		for (int i = 0; i < bellek; i++)
		{
			dosyaYaz = dosyaYaz + hucreTip[i];
			if ((hucreTip[i] == 'H') ||
			    (hucreTip[i] == 'I') ||
			    (hucreTip[i] == 'N') ||
			    (hucreTip[i] == 'O') ||
			    (hucreTip[i] == 'P') ||
			    (hucreTip[i] == 'S') ||
			    (hucreTip[i] == 'T'))
			{
				// hucreAd holds chars, so the address is appended as one character: 192 becomes a
				// single char, not the digits "192".
				dosyaYaz = dosyaYaz + hucreAd[i];
			}
			if ((hucreTip[i] == 'Q') ||
			    (hucreTip[i] == 'R'))
			{
				dosyaYaz = dosyaYaz + hucreAd[i];
				// The cast is needed because without it the int preset would be appended as
				// decimal digits and break the one-char-per-field layout that plcDosyaOku walks.
				dosyaYaz = dosyaYaz + (char)hucreDeger[i];
			}
		}
	}

	// Plc Arduino Bluetooth gonderme
	private void plcArduinoDosyaYaz()
	{
		int i = 0;
		for(int k = 0; k < 1000; k++)
		{
			hucreBTYaz[k] = 'A';
		}
		
		int k = 0;
		for(i = 0; i < bellek; i++)
		{
			hucreBTYaz[k] = hucreTip[i];
			k++;
			if((hucreTip[i] == 'H') || (hucreTip[i] == 'I'))
			{
				hucreBTYaz[k] = hucreAd[i]; // Hucre adi
				k++;
				hucreBTYaz[k] = 'A';
				k++;
			}
			if((hucreTip[i] == 'B') || (hucreTip[i] == 'C') ||
			   (hucreTip[i] == 'D') || (hucreTip[i] == 'E') ||
			   (hucreTip[i] == 'F') || (hucreTip[i] == 'G'))
			{
				hucreBTYaz[k] = 'A';
				k++;
				hucreBTYaz[k] = 'A';
				k++;
			}
			if((hucreTip[i] == 'N') || (hucreTip[i] == 'O') || 
			   (hucreTip[i] == 'P') || (hucreTip[i] == 'S') || (hucreTip[i] == 'T'))
			{
				hucreBTYaz[k] = hucreAd[i];	// Hucre adi
				k++;
				hucreBTYaz[k] = 'A';
				k++;hucreBTYaz[k] = 'A';
				k++;hucreBTYaz[k] = 'A';
				k++;
			}
			if((hucreTip[i] == 'Q') || (hucreTip[i] == 'R'))
			{
				hucreBTYaz[k] = hucreAd[i];	// Hucre adi
				k++;
				// The preset is stored as a char. OutputStream.write(int) later sends only its low
				// 8 bits, so 256 goes as 255, not 0.
				hucreBTYaz[k] = (char)Math.min(hucreDeger[i], 255); // Zaman/sayici degeri
				k++;hucreBTYaz[k] = 'A';
				k++;hucreBTYaz[k] = 'A';
				k++;
			}
		}
	}
	
	/**
	 * Lists saved files from the app's files folder, where openFileOutput writes. A missing folder
	 * gives an empty list.
	 */
	private void dosyaAra()
	{
		File file = getFilesDir();
		
		String[] dosyaAd = file.list(); // Dosya isimlerini al
		if (dosyaAd == null)
		{
			dosyaAd = new String[0];
		}
		
		// sirala 
		Arrays.sort(dosyaAd);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Arduino PLC - Open");
		alert.setMessage("You select the file...");
		
		// Dosya secme spinner
		final Spinner spinner = new Spinner(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, dosyaAd);
		spinner.setAdapter(adapter);
		alert.setView(spinner);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        {
	        	// The picked name is kept in a field; OK then calls dosyaAc, which reads it.
	        	secilenDosyaAd = parent.getSelectedItem() + "";
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0)
	        {
	 
	        }
	    });
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				dosyaAc();
			}
		});
		
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});
		alert.show(); // Uygula
	}
	
	
	
	
	
	
	// Blue metodlar
	private void Disconnect()
    {
        // Closes the socket when one exists, then finishes the activity in either case.
        if (btSocket!=null) //If the btSocket is busy
        {
            try
            {
                btSocket.close(); //close connection
            }
            catch (IOException e)
            { msg("Error");}
        }
        finish();
    }
	/**
	 * Writes the single byte 99 when a socket exists.
	 */
	private void turnOffLed()
    {
        if (btSocket!=null)
        {
            try 
            {
                btSocket.getOutputStream().write(99);
            } 
            catch (IOException e)
            {
                msg("Error");
            }
        }
    }
    /**
     * Writes the single byte 97 when a socket exists.
     */
    private void turnOnLed()
    {
        if (btSocket!=null)
        {
            try 
            {
                btSocket.getOutputStream().write(97);
            }
            catch (IOException e) 
            {
                msg("Error");
            }
        }
    }
    /**
     * Shows a long toast on the application context; every error report here goes through it.
     */
    private void msg(String s)
    {
    	Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }
    
    /**
     * Opens the Bluetooth link off the main thread: onPreExecute shows a progress dialog,
     * doInBackground connects, and onPostExecute reports back on the main thread. A failure
     * finishes the activity; success sets isBtConnected, so a later run skips the connect.
     */
    private class ConnectBT extends AsyncTask<Void, Void, Void>
    {
    	private boolean ConnectSuccess = true;
    	
    	@Override
    	protected void onPreExecute()
    	{
    		progress = ProgressDialog.show(MainActivity.this, "Connecting...", "Please wait!!!");
    	}
    	
    	@Override
    	protected Void doInBackground(Void... devices)
    	{
    		try 
    		{
    			// Skips the work when a socket exists and an earlier connect succeeded.
    			if (btSocket==null || !isBtConnected)
    			{
    				myBluetooth = BluetoothAdapter.getDefaultAdapter();
    				BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(address);
    				btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);
    				// Discovery is cancelled before connect because an ongoing discovery slows
    				// RFCOMM connections.
    				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    				btSocket.connect();
    			}
    		} 
    		catch (IOException | IllegalArgumentException e) 
    		{
    			ConnectSuccess = false;
    		}
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result)
    	{
    		super.onPostExecute(result);
    		
    		if (!ConnectSuccess) 
    		{
    			msg("Connection Failed. Is it a SPP Bluetooth? Try again.");
    			finish();
    		} 
    		else 
    		{
    			msg("Connected.");
    			isBtConnected = true;
    		}
    		progress.dismiss();
    	}
	}
}
