/*
 * Provides static string helpers that cut text by length, index, marker or regular expression,
 * returning "" instead of null when the wanted piece is absent. regex1 and regexn chain three
 * patterns: find a match, narrow it by prefix and suffix, then keep the first run of allowed
 * characters.
 */
package Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_Functions {
	
	/**
	 * Returns the first _iLength characters, or "" when the text is shorter. For example, first(3,
	 * "abcdef") gives "abc" and first(7, "abcdef") gives "".
	 */
	public static String first(int _iLength, String _sContent) {
		if (_sContent.length() >= _iLength) {
			return _sContent.substring(0, _iLength);
		} else 
			return "";
				
	}
	
	/**
	 * Returns the text from _iIndex to the end, so last(2, "abcdef") gives "cdef". An index at or
	 * past the length gives "".
	 */
	public static String last(int _iIndex, String _sContent) {
		if (_sContent.length() > _iIndex) {
			return _sContent.substring(_iIndex, _sContent.length());	
		} else 
			return "";
	}

	/**
	 * The marker is kept: next("=", "a=b") gives "=b".
	 */
	public static String next(String _sMarker, String _sContent) {
		if (_sContent.indexOf(_sMarker)>=0) {
			return _sContent.substring(_sContent.indexOf(_sMarker), _sContent.length());	
		} else
			return "";
	}

	/**
	 * The marker is excluded. An absent marker gives "", the same result as a marker at position
	 * 0.
	 */
	public static String previous(String _sMarker, String _sContent) {
		if (_sContent.indexOf(_sMarker)>=0) {
			return _sContent.substring(0, _sContent.indexOf(_sMarker));	
		} else
			return "";
	}
	
	/**
	 * Same logic as first.
	 */
	public static String left(int _iLength, String _sContent) {
		if (_sContent.length() >= _iLength) {
			return _sContent.substring(0, _iLength);
		} else 
			return "";
				
	}
	
	/**
	 * Same logic as last.
	 */
	public static String right(int _iIndex, String _sContent) {
		if (_sContent.length() > _iIndex) {
			return _sContent.substring(_iIndex, _sContent.length());	
		} else 
			return "";
	}
	
	/**
	 * Includes the first _sStart and stops before the first _sEnd, so ("x[ab]y", "[", "]") gives
	 * "[ab". An _sEnd at position 0 or not after _sStart gives "".
	 */
	public static String substring(String _sContent, String _sStart, String _sEnd) {
		if (_sContent.indexOf(_sStart)>=0 && _sContent.indexOf(_sEnd)>0 && (_sContent.indexOf(_sEnd)>_sContent.indexOf(_sStart))) {
			return _sContent.substring(_sContent.indexOf(_sStart), _sContent.indexOf(_sEnd));
		} else 
			return "";
	}

	/**
	 * Matching is case-insensitive and only the first match is returned.
	 */
	public static String regex(String _sRegex, String _sContent) {
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) {
			return myMatcher.group();
		} else
			return "";	
	}
		
	public static String regex1(String _sRegex, String _sPrefix, String _sSuffix, String _sContent) {
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) {
			// Unlike the first pattern, this one is case-sensitive. Prefix and suffix are inserted
			// raw, so they are read as regex syntax.
			Pattern myPattern2 = Pattern.compile(_sPrefix + "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+" + _sSuffix);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				Pattern myPattern3 = Pattern.compile("[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+");
				Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) {
					return myMatcher3.group();
				}
			}
		}
		return "";
	}
	
	public static String regexn(String _sRegex, String _sPrefix, String _sSuffix, String _sContent) {
		String sResult = "";
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		// Each match whose inner steps succeed adds its value plus " / ", and the trailing
		// separator is then cut off.
		while (myMatcher.find()) {
			Pattern myPattern2 = Pattern.compile(_sPrefix + "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+" + _sSuffix);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				Pattern myPattern3 = Pattern.compile("[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+");
				Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) {
					sResult += myMatcher3.group()+" / ";
				}
			}
		}
		if (sResult.endsWith(" / ")) {
			sResult = sResult.substring(0, sResult.length() - 3);
		}
		return sResult;	
	}
	

}
