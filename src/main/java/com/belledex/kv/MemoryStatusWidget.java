/*
 * Shows JVM heap use as "[used M of total M]" in a label. It samples once at construction, then
 * every second on a Swing timer after go is called. halt stops the timer, and cleanUp stops it and
 * drops it, so cleanUp has to be the last call. The label starts hidden.
 */
package com.belledex.kv;

import com.belledex.kv.utility.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

public class MemoryStatusWidget extends JLabel {

	private static final ImageIcon trashIcon = 
		new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/16/Waste Bin.gif"));

	private Timer timer;
	
	private long totalMem, usedMem;
	private long maxMem = Long.MAX_VALUE;
	private boolean maxMemKnown;
	/**
	 * -1 never matches a real reading, so the first update always sets the text.
	 */
	private long prevTotalMem = -1;
	private long prevUsedMem = -1;
	private boolean valuesChanged;
	
	public MemoryStatusWidget() {
		super();
		update();
		timer = new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        update();
      }

    });
		setVisible(false);
	}
	
	private void update() {
		Runtime runtime = Runtime.getRuntime();
		totalMem = runtime.totalMemory();
		long freeMem = runtime.freeMemory();
		usedMem = totalMem - freeMem;
		// only refresh the text when the used memory changes by at least a megabyte
		if (prevUsedMem >> 20 != usedMem >> 20) {
			prevUsedMem = usedMem;
			valuesChanged = true;
		}
		if (prevTotalMem != totalMem) {
			prevTotalMem = totalMem;
			valuesChanged = true;
		}
		// Adding half a megabyte before dividing rounds to the nearest megabyte: 1.6 MB (1677721
		// bytes) shows as 2.
		String used = new Long((usedMem + 1024*512)/(1024*1024)) + "";
		String total = new Long((totalMem + 1024*512)/(1024*1024)) + "";
		if (valuesChanged) {
			setText("["+ used + "M of " + total + "M" + "]");
			valuesChanged = false;
		}
	}
	
	public void go() {
		timer.setRepeats(true);
		timer.start();
	}
	
	public void halt() {
		timer.stop();
	}
	
	public void cleanUp() {
		timer.stop();
		timer = null;
	}
 }
