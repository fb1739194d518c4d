package pa.danipro2010_yt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times in the server's time zone.
 */
public class Fecha {
	public static String getFecha(long millis){
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
	
	public static String getHora(long millis){
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}
}
