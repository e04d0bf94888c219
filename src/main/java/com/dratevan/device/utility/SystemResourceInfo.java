/*
 * Computes RAM and /system storage figures and turns them into human-readable size strings. Each
 * figure starts as an empty string. A public getter that finds its field empty runs the matching
 * loader, which fills all related fields in one pass, so later getters return the cached text.
 * Storage is summed from StatFs block counts over the paths list. Memory comes from
 * ActivityManager, or from the first line of /proc/meminfo on older releases.
 */
package com.dratevan.device.utility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.dratevan.android.component.logging.AppLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SystemResourceInfo {

	private Context context;
	
    private String dataTotal, dataFree, dataUsed, systemTotal, systemFree, systemUsed, ramTotal, ramFree,ramUsed;

	private ArrayList<String> paths =  new ArrayList<String>();

	public SystemResourceInfo(Context context) {
		this.context = context;
		paths = new ArrayList<String>();
		
		clearValues();
	}

	private void clearValues() {

		systemTotal = systemFree = systemUsed = "";
		dataTotal  = dataFree = dataUsed = ramTotal = ramFree = ramUsed = "";
		paths.clear();

	}


	/**
	 * Fills systemTotal, systemFree and systemUsed together, so a call to getSystemTotal also
	 * serves a later getSystemFree.
	 */
	private void loadSystemStorage() {
		
		paths.add("/system");
		computeStorage(paths, true);
	}

	/**
	 * Sums size, free and used bytes over every path, then writes the formatted totals into the
	 * system or data fields according to isSystem. If StatFs or anything else throws, the fields
	 * keep their previous values.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void computeStorage(ArrayList<String> paths, boolean isSystem) {

		long total = 0;
		long free = 0;
		long used = 0;

		long tempFree = 0;
		long tempTotal = 0;


		try {
			long blockSize = 0;
			long availableBlocks = 0;
			long totalBlocks = 0;
			long tempUsed = 0;
			for (String path : paths) {
				tempFree = 0;
				tempTotal = 0;
				blockSize = 0;
				availableBlocks = 0;
				totalBlocks = 0;
				StatFs stat = new StatFs(path);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = stat.getBlockSize();
					totalBlocks = stat.getBlockCount();
					availableBlocks = stat.getAvailableBlocks();
					tempTotal = totalBlocks * blockSize;
					tempFree = availableBlocks * blockSize;

					free += tempFree;
					total += tempTotal;
					tempUsed = (tempTotal - tempFree);
					used += tempUsed;

				} else {
					blockSize = stat.getBlockSizeLong();
					totalBlocks = stat.getBlockCountLong();
					availableBlocks = stat.getAvailableBlocksLong();
					// For example, 1000 blocks of 4096 bytes with 250 available give a total of
					// 4096000, free of 1024000 and used of 3072000 bytes.
					tempTotal = totalBlocks * blockSize;
					tempFree = availableBlocks * blockSize;

					free += tempFree;
					total += tempTotal;
					tempUsed = (tempTotal - tempFree);
					used += tempUsed;

				}

			}
			if (isSystem) {
				systemTotal = formatBytes(total);
				systemFree = formatBytes(free);
				systemUsed = formatBytes(used);

			} else {
				dataTotal = formatBytes(total);
				dataFree = formatBytes(free);
				dataUsed = formatBytes(used);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	private static String formatSize(double v) {
		// "#.##" prints at most two decimals and drops trailing zeros, so 2.5 prints as "2.5" and
		// 1.234 as "1.23".
		DecimalFormat format = new DecimalFormat("#.##");
		return format.format(v);
	}

	/**
	 * Picks the largest binary unit not above the value and divides by it. For example, 1536 bytes
	 * gives "1.5 Kb" and 3221225472 gives "3 Gb". Any value below 1024, including a negative one,
	 * takes the " byte" branch.
	 */
	private String formatBytes(long bytes) {
		long mb = 1024 * 1024;
		long gb = mb * 1024;
		long tb = gb * 1024;
		long pb = tb * 1024;
		long eb = pb * 1024;

		String msg = "???";

		if (bytes < 1024) {
			msg = formatSize(bytes) + " byte";
		}

		else if (bytes >= 1024 && bytes < mb) {
			msg = formatSize(((double) bytes / (long) 1024)) + " Kb";

		}

		else if (bytes >= mb && bytes < gb) {

			msg = formatSize(((double) bytes / mb)) + " Mb";
		}

		else if (bytes >= gb && bytes < tb) {
			msg = formatSize(((double) bytes / gb)) + " Gb";
		}

		else if (bytes >= tb && bytes < pb) {

			msg = formatSize(((double) bytes / tb)) + " Tb";
		}

		else if (bytes >= pb && bytes < eb) {
			msg = formatSize(((double) bytes / pb)) + " Pb";
		}

		else if (bytes >= eb) {
			msg = formatSize(((double) bytes / eb)) + " Eb";
		}

		return msg;

	}

	public String getSystemTotal() {
		if (systemTotal.equals("")) {
			loadSystemStorage();
		}
		return systemTotal;

	}

	public String getSystemFree() {
		if (systemFree.equals("")) {
			loadSystemStorage();
		}
		return systemFree;

	}

	/**
	 * Takes the second whitespace-separated token of the first line, so "MemTotal: 2048000 kB"
	 * gives 2048000 * 1024 = 2097152000 bytes. On an IOException it returns -1.
	 */
	private static long readTotalMemory() {

		long bytesAvailable = -1;

		try {

			String line;
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			line = bufferedReader.readLine();

			String[] sizeTokens = line.split("\\s+");
			for (String s : sizeTokens)
				AppLogger.error(line, s + "\t");

			// The value in /proc/meminfo is given in kB
			long mem = Integer.valueOf(sizeTokens[1]);
			int mult = 1024;
			bytesAvailable = mem * mult;

			bufferedReader.close();

		} catch (IOException e) {

			AppLogger.errorWithThrowable(e);

		}

		return bytesAvailable;
	}

	/**
	 * Free memory is always availMem. Total comes from totalMem on API 16 and later and from
	 * /proc/meminfo before that, with used = total - free in both cases.
	 */
	private void loadMemory() {

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long used;

		long freeMem = mi.availMem;

		ramFree = formatBytes(freeMem);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			long totalMem = mi.totalMem;
			used = (totalMem - freeMem);
			ramTotal = formatBytes(totalMem);
			ramUsed = formatBytes(used);

		} else {

			long totalMem = readTotalMemory();
			used = (totalMem - freeMem);

			ramTotal = formatBytes(totalMem);
			ramUsed = formatBytes(used);

		}

	}

	/**
	 * Loads ramTotal, ramFree and ramUsed together, so whichever of getRamTotal or getRamFree runs
	 * first also fills the other.
	 */
	public String getRamTotal() {
		if (ramTotal.equals("")) {
			loadMemory();
		}
		return ramTotal;

	}

	public String getRamFree() {
		if (ramFree.equals("")) {
			loadMemory();
		}
		return ramFree;

	}
}
