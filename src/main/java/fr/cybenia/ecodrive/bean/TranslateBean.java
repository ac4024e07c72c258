/*
 * Holds the watch's translated UI labels, each mapped from a WATCH_* JSON key. One shared instance
 * is reached through get(). New translations are parsed into a separate instance and copied in
 * with update. Code holding the shared reference therefore reads the new labels without the
 * reference being replaced.
 */
package fr.cybenia.ecodrive.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.androidannotations.annotations.EBean;

@EBean
public class TranslateBean implements Serializable {

	/**
	 * Lazily created shared instance. The class lock in get() keeps two threads from each creating
	 * their own.
	 */
	private static TranslateBean me = null;

	/**
	 * Recuperer de this.
	 * 
	 * @return object this.
	 */
	public static TranslateBean get() {
		synchronized (TranslateBean.class) {
			if (me == null)
				me = new TranslateBean();
		}
		return me;
	}

	@SerializedName("WATCH_LAUNCH")
	String launch;

	@SerializedName("WATCH_STOP")
	String stop;

	@SerializedName("WATCH_RESUME")
	String resume;

	@SerializedName("WATCH_CLOSE")
	String close;

	@SerializedName("WATCH_CO2")
	String co2;

	@SerializedName("WATCH_AVERAGE_CONSUMPTION")
	String averageCons;

	@SerializedName("WATCH_GOOD_DRIVE")
	String goodDrive;

	@SerializedName("WATCH_AVERAGE_DRIVE")
	String averageDrive;

	@SerializedName("WATCH_BAD_DRIVE")
	String badDrive;

	@SerializedName("WATCH_ACCELERATION")
	String acceleration;

	@SerializedName("WATCH_BRAKE")
	String brake;

	@SerializedName("WATCH_LAST_RUN")
	String lastRun;

	@SerializedName("WATCH_NEW_RUN")
	String newRun;
	
	@SerializedName("WATCH_ANALYSE")
	String analysis;
	
	@SerializedName("WATCH_NO_LAST_RUN")
	String errorNoLastRun;
	
	
	@SerializedName("WATCH_ERROR_NOT_CONNECTED")
	String errorNotConnected;
	
	@SerializedName("WATCH_ERROR_NOT_LOGGED")
	String errorNotLogged;

	public String getLastRun() {
		return lastRun;
	}

	public String getLaunch() {
		return launch;
	}

	public String getStop() {
		return stop;
	}

	public String getResume() {
		return resume;
	}

	public String getClose() {
		return close;
	}

	public String getCo2() {
		return co2;
	}

	public String getAverageCons() {
		return averageCons;
	}

	public String getGoodDrive() {
		return goodDrive;
	}

	public String getAverageDrive() {
		return averageDrive;
	}

	public String getBadDrive() {
		return badDrive;
	}

	public String getAcceleration() {
		return acceleration;
	}

	public String getBrake() {
		return brake;
	}

	public String getNewRun() {
		return newRun;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getErrorNoLastRun() {
		return errorNoLastRun;
	}
	
	public String getErrorNotConnected() {
		return errorNotConnected;
	}
	
	public String getErrorNotLogged() {
		return errorNotLogged;
	}

	/**
	 * Copies all seventeen label fields from temp, nulls included, so a label missing in temp
	 * becomes null here. temp must not be null.
	 */
	public void update(TranslateBean temp) {
		acceleration = temp.acceleration;
		averageCons = temp.averageCons;
		averageDrive = temp.averageDrive;
		badDrive = temp.badDrive;
		brake = temp.brake;
		close = temp.close;
		co2 = temp.co2;
		goodDrive = temp.goodDrive;
		lastRun = temp.lastRun;
		launch = temp.launch;
		newRun = temp.newRun;
		stop = temp.stop;
		resume = temp.resume;
		analysis = temp.analysis;
		errorNoLastRun = temp.errorNoLastRun;
		errorNotConnected = temp.errorNotConnected;
		errorNotLogged = temp.errorNotLogged;
	}

}
