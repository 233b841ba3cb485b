/*
 * Builds a fixed lookup from six-hex-digit strings to two-hex-digit strings, all lowercase, held
 * in the public mapping table and filled only by the constructor. Every key starts with e0b8 or
 * e0b9, and each value follows from the key's last byte.
 */
package app.printer;

import java.util.Hashtable;

public class CharMapping {

    /**
     * Hashtable lookups are case-sensitive and reject a null key with NullPointerException, so
     * callers must pass lowercase hex strings.
     */
    public Hashtable<String, String> mapping = new Hashtable<String, String>();
    
    private Hashtable<String, String> mapping1 = new Hashtable<String, String>();
    private Hashtable<String, String> mapping2 = new Hashtable<String, String>();
    private Hashtable<String, String> mapping3 = new Hashtable<String, String>();

    /**
     * Adds 91 entries, 59 under e0b8 and 32 under e0b9.
     */
    public CharMapping()
    {
    	// Under e0b8 the value is the last key byte plus 0x20: e0b881 gives 0x81 + 0x20 = a1, and
    	// e0b89f gives bf.
    	mapping.put("e0b881", "a1");
    	mapping.put("e0b882", "a2");
    	mapping.put("e0b883", "a3");
    	mapping.put("e0b884", "a4");
    	mapping.put("e0b885", "a5");
    	mapping.put("e0b886", "a6");
    	mapping.put("e0b887", "a7");
    	mapping.put("e0b888", "a8");
    	mapping.put("e0b889", "a9");
    	mapping.put("e0b88a", "aa");
    	mapping.put("e0b88b", "ab");
    	mapping.put("e0b88c", "ac");
    	mapping.put("e0b88d", "ad");
    	mapping.put("e0b88e", "ae");
    	mapping.put("e0b88f", "af");
    	mapping.put("e0b890", "b0");
    	mapping.put("e0b891", "b1");
    	mapping.put("e0b892", "b2");
    	mapping.put("e0b893", "b3");
    	mapping.put("e0b894", "b4");
    	mapping.put("e0b895", "b5");
    	mapping.put("e0b896", "b6");
    	mapping.put("e0b897", "b7");
    	mapping.put("e0b898", "b8");
    	mapping.put("e0b899", "b9");
    	mapping.put("e0b89a", "ba");
    	mapping.put("e0b89b", "bb");
    	mapping.put("e0b89c", "bc");
    	mapping.put("e0b89d", "bd");
    	mapping.put("e0b89e", "be");
    	mapping.put("e0b89f", "bf");
        
    	mapping.put("e0b8a0", "c0");
    	mapping.put("e0b8a1", "c1");
    	mapping.put("e0b8a2", "c2");
    	mapping.put("e0b8a3", "c3");
    	mapping.put("e0b8a4", "c4");
    	mapping.put("e0b8a5", "c5");
    	mapping.put("e0b8a6", "c6");
    	mapping.put("e0b8a7", "c7");
    	mapping.put("e0b8a8", "c8");
    	mapping.put("e0b8a9", "c9");
    	mapping.put("e0b8aa", "ca");
    	mapping.put("e0b8ab", "cb");
    	mapping.put("e0b8ac", "cc");
    	mapping.put("e0b8ad", "cd");
    	mapping.put("e0b8ae", "ce");
    	mapping.put("e0b8af", "cf"); 
    	
    	mapping.put("e0b8b0", "d0");
    	mapping.put("e0b8b1", "d1");
    	mapping.put("e0b8b2", "d2");
    	mapping.put("e0b8b3", "d3");
    	mapping.put("e0b8b4", "d4");
    	mapping.put("e0b8b5", "d5");
    	mapping.put("e0b8b6", "d6");
    	mapping.put("e0b8b7", "d7");
    	mapping.put("e0b8b8", "d8");
    	mapping.put("e0b8b9", "d9");
    	mapping.put("e0b8ba", "da");
    	// e0b8bb through e0b8be have no entry, so looking them up returns null; the +0x20 rule
    	// resumes with e0b8bf giving df.
    	mapping.put("e0b8bf", "df"); 
    	
    	// Under e0b9 the value is the last key byte plus 0x60: e0b980 gives 0x80 + 0x60 = e0, up
    	// to e0b99f giving ff.
    	mapping.put("e0b980", "e0");
    	mapping.put("e0b981", "e1");
    	mapping.put("e0b982", "e2");
    	mapping.put("e0b983", "e3");
    	mapping.put("e0b984", "e4");
    	mapping.put("e0b985", "e5");
    	mapping.put("e0b986", "e6");
    	mapping.put("e0b987", "e7");
    	mapping.put("e0b988", "e8");
    	mapping.put("e0b989", "e9");
    	mapping.put("e0b98a", "ea");
    	mapping.put("e0b98b", "eb");
    	mapping.put("e0b98c", "ec");
    	mapping.put("e0b98d", "ed");
    	mapping.put("e0b98e", "ee");
    	mapping.put("e0b98f", "ef"); 
    	
    	mapping.put("e0b990", "f0");
    	mapping.put("e0b991", "f1");
    	mapping.put("e0b992", "f2");
    	mapping.put("e0b993", "f3");
    	mapping.put("e0b994", "f4");
    	mapping.put("e0b995", "f5");
    	mapping.put("e0b996", "f6");
    	mapping.put("e0b997", "f7");
    	mapping.put("e0b998", "f8");
    	mapping.put("e0b999", "f9");
    	mapping.put("e0b99a", "fa");    	
    	
    	mapping.put("e0b99b", "fb");
    	mapping.put("e0b99c", "fc");
    	mapping.put("e0b99d", "fd");
    	mapping.put("e0b99e", "fe"); 
    	mapping.put("e0b99f", "ff");
    }
}
