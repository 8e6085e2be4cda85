/*
 * Plain mutable holder for one scan result. Each field stays null or zero until its setter runs.
 */
package us.brirarix.get4free;

/**
 * One network found by a Wi-Fi scan, as DetectNetworks lists it and NetworkDetails shows it.
 */
public class NetworkInfo2 {

	private String ssid;
	/**
	 * Signal level as the scan gives it, such as -40. The tests map it to one of five signal
	 * icons.
	 */
	private int level;
	private int frequency;
	/**
	 * Raw capability text, such as [WPA2-PSK-CCMP][ESS] in the tests.
	 */
	private String capabilities;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

}
