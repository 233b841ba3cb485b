/*
 * Rebuilds database changes by replaying the writes recorded in a per-route text log. The
 * constructor opens a RepairDbAdapter and points the static logPath at that route's log file.
 * repairFromLog reads the decoded lines through readLogLines, turns each recorded call into a
 * finished SQL statement and passes the batch to dbHelper.executeDbLogQueries. For logged insert
 * or update calls, it fetches the stored SQL by key, lists the named placeholders in order with
 * getParametersFromQuery, and puts the logged values in their place. paramCount is shared state:
 * getParametersFromQuery writes it and repairFromLog reads it right after each call.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.codec.DocumentInfo;
import app.model.RepairDbAdapter;
import app.shared.MessageBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class DbLogRepair {

    /**
     * Opened by the constructor; repairFromLog closes it on every path before it returns, whether
     * it returns a result or -1.
     */
    public RepairDbAdapter dbHelper;
    public Context context;
    /**
     * Static, so each constructor call repoints it, and readLogLines on any instance reads the
     * file chosen by the most recent construction.
     */
    public static String logPath = "";
    public static String[] logLines;
    /**
     * Holds how many placeholders the last getParametersFromQuery call stored; repairFromLog
     * compares it with the logged field count.
     */
    public int paramCount = 0;

    /**
     * Returns whatever executeDbLogQueries returns for the rebuilt batch, or -1 when the log is
     * missing or unreadable or any step throws. Lines are handled in file order, so the replay
     * order follows the log.
     */
    public int repairFromLog(){

        // Insertion order matches placeholder order and sets the order of the replacements below;
        // a repeated key keeps its first position but takes the latest value.
        LinkedHashMap<String,String> paramMap = new LinkedHashMap<>();

        try {
            Logger.logWithTag("ConfigAdvancedSettingsV1 - Start Repairing:", this.getClass().getSimpleName(), Log.DEBUG, "NAV");

            logLines = readLogLines();
            // readLogLines gives null when the file does not exist or reading fails, which ends
            // the run with -1.
            if (logLines != null && logLines.length > 0) {

                String strQueryLine = "";
                String sqlQuery = "";
                // Sized to the line count because each line adds at most one statement; slots past
                // queryCount stay null, and the whole array is passed on.
                String[] queries = new String[logLines.length];
                int queryCount = 0;
                for (String strLine:logLines) {

                    if(strLine.contains("executeNonQuery")){

                        // Takes the text between the first and second arrow and drops its last two
                        // characters, so " UPDATE T SET A = 1; " becomes " UPDATE T SET A = 1",
                        // which is queued as written.
                        strQueryLine = strLine.split("->")[1];
                        strQueryLine =  strQueryLine.substring(0,strQueryLine.length()-2);
                        if(!strQueryLine.isEmpty()){
                            queries[queryCount] = strQueryLine;
                            queryCount++;
                        }

                    } else if (strLine.contains("executeInsertOrUpdate")) {

                        // Log line format: "dd/MM/yyyy HH:mm:ss:SSS -> QueryKey, value, value, ... ; "
                        String dbLog_LineDateTime =  strLine.split("->")[0];
                        // The first ten characters hold the dd/MM/yyyy date, rewritten as
                        // yyyy-MM-dd; characters 11 to 18 then add HH:mm:ss, so the milliseconds
                        // are dropped.
                        dbLog_LineDateTime = TextFormat.convertDate(dbLog_LineDateTime.substring(0, 10), "dd/MM/yyyy", "yyyy-MM-dd");
                        dbLog_LineDateTime += " " + strLine.split("->")[0].substring(11,19); // Time in DB format
                        strQueryLine = strLine.split("->")[1];
                        String[] params = strQueryLine.split(",");

                        // The key is the first field without its first character and its last
                        // three characters; it selects the stored SQL through dbHelper.getQuery.
                        String keyName = params[0].substring(1, params[0].length()-3);
                        if(!keyName.contains("clsReportLog_InsertPrintLog")) {

                            sqlQuery = dbHelper.getQuery(keyName);
                            // This call also rewrites paramCount, which the DATETIME check below
                            // reads.
                            String[] queryParams = getParametersFromQuery(sqlQuery);
                            paramMap.clear();
                            int queryParamCount = 0;
                            // Field 0 is the key, so values start at index 1; queryParamCount
                            // moves on one placeholder per pass, which pairs the fields with the
                            // placeholders in order.
                            for (int i = 1; i < params.length; i++) {

                                String value = "";
                                // The last field carries the line terminator; one of " ; ", "; "
                                // or ";" is cut off, and if the field ends any other way the value
                                // stays empty.
                                if (i == params.length - 1) {
                                    if (params[i].endsWith(" ; ")) {
                                        value = params[i].substring(0, params[i].length() - 3);
                                    } else if (params[i].endsWith("; ")) {
                                        value = params[i].substring(0, params[i].length() - 2);
                                    } else if (params[i].endsWith(";")) {
                                        value = params[i].substring(0, params[i].length() - 1);
                                    }
                                } else {

                                    // The null check covers the unused tail slots that
                                    // getParametersFromQuery leaves in its array.
                                    if (queryParams[queryParamCount] != null && queryParams[queryParamCount].equals("DATETIME('NOW', 'LOCALTIME')")) {
                                        // The logged values may not contain the DATETIME column; reuse the current value then
                                        if ((params.length - 2) != paramCount) {
                                            i--;
                                        }
                                        value = "'" + dbLog_LineDateTime + "'";
                                    } else {
                                        value = params[i];
                                    }
                                }
                                // DATETIME placeholders are matched by their full text; named ones
                                // get back the "?" that getParametersFromQuery stripped.
                                String key = (queryParams[queryParamCount] != null && queryParams[queryParamCount].equals("DATETIME('NOW', 'LOCALTIME')")) ? queryParams[queryParamCount] : "?" + queryParams[queryParamCount];
                                paramMap.put(key, value);
                                queryParamCount++;
                            }
                            if (!paramMap.isEmpty()) {
                                String qry = "";

                                if (paramMap.size() > 0) {
                                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {

                                        // String.replace swaps every literal occurrence. So with
                                        // "?Code" mapped to 'A1', a query ending VALUES (?Code,
                                        // DATETIME('NOW', 'LOCALTIME')) becomes plain SQL with
                                        // both values written in.
                                        qry = sqlQuery.replace(entry.getKey().toString(), entry.getValue().toString());
                                        sqlQuery = qry;
                                    }

                                } else {
                                    qry = sqlQuery;
                                }
                                if (!qry.isEmpty()) {
                                    queries[queryCount] = qry;
                                    queryCount++;

                                }
                            } else {
                                // An empty map means the line held only the key, so the stored SQL
                                // is queued unchanged.
                                if (!sqlQuery.isEmpty()) {
                                    queries[queryCount] = sqlQuery;
                                    queryCount++;
                                }
                            }
                        }

                    }
                }

                if(logLines.length > 0){
                    // The whole batch, null tail included, runs in one call; the helper is closed
                    // before the result is returned.
                    int result = dbHelper.executeDbLogQueries(queries);
                    dbHelper.close();
                    return result;
                }
                else
                {
                    Logger.logWithTag("executeQueries", this.getClass().getSimpleName(), Log.WARN, "REPAIR");
                }
            }
            else {
                Logger.logWithTag("executeQueries - DbLog file does not exist", this.getClass().getSimpleName(), Log.WARN, "REPAIR");
                dbHelper.close();
                return -1;
            }

        }
        catch (Exception ex){
            // Any exception ends the run with -1, for example a line without "->" that makes
            // split(...)[1] throw. If it is thrown before executeDbLogQueries, no statement from
            // the batch is run.
            Logger.logException("executeQueries", ex, "Repair");
            Logger.logWithTag("executeQueries", DbLogRepair.class.getSimpleName(), Log.WARN, "REPAIR");
        }

        dbHelper.close();
        return -1;
    }

    /**
     * Returns str from the first separator to the end, separator included: ("a = ?x", "?") gives
     * "?x". It returns "" when the separator is absent or starts the string, since index 0 fails
     * the > 0 test.
     */
    public final String substringFrom(final String str, String separator){

        String param = "";
        int separatorIndex = str.indexOf(separator);
        if(separatorIndex > 0){
            param = str.substring(separatorIndex, str.length());
        }

        return param;

    }

    /**
     * Lists the named placeholders of a stored INSERT, UPDATE or DELETE statement in order, with
     * the "?" and surrounding punctuation stripped. The array is sized by the split count, so
     * slots after paramCount stay null. It is null when no keyword matches or when the query is
     * null.
     */
    public final String[] getParametersFromQuery(String query){

        String[] queryParams = null;
        int counter = 0;
        // Reset first; after an exception it holds the count reached before the throw.
        paramCount = counter;
        try{

            // Keywords are checked in this order, in three casings each, so a statement that
            // mentions both INSERT and UPDATE is parsed as an insert.
            if(query.contains("INSERT") || query.contains("insert") || query.contains("Insert")){

                // For VALUES (?A, ?B, DATETIME('NOW', 'LOCALTIME')) the comma split gives ?A, ?B,
                // DATETIME('NOW' and 'LOCALTIME')); the result is A, B and the canonical DATETIME
                // text plus one null slot, with counter 3.
                String parameters = substringFrom(query, "?");
                String[] params = parameters.split(",");
                queryParams = new String [params.length];

                for (String strParam:params) {

                    // Only pieces that hold a "?" or DATETIME go on, so the 'LOCALTIME')) half of
                    // a split DATETIME call is dropped.
                    if( (!strParam.isEmpty() && strParam.contains("?")) || strParam.contains("DATETIME")){

                        if (strParam.startsWith("?")){
                            strParam = strParam.substring(1, strParam.length());
                        }
                        else if (strParam.startsWith(" ?")){
                            strParam = strParam.substring(2, strParam.length());
                        }
                        else if (strParam.startsWith("  ?")){
                            strParam = strParam.substring(3, strParam.length());
                        }
                        else if (strParam.startsWith("'?")){
                            strParam = strParam.substring(2,strParam.length());
                        }
                        else if (strParam.startsWith(" '?")){
                            strParam = strParam.substring(3,strParam.length());
                        }
                        else if (strParam.startsWith("  '?")){
                            strParam = strParam.substring(4,strParam.length());
                        }

                        // A lone quote is skipped
                        if( (strParam.startsWith("'") && strParam.length() == 1 )) {
                        }
                        else{
                            // The first half of a DATETIME call is replaced by the canonical text
                            // that repairFromLog and the suffix rules below test for.
                            if (strParam.contains("DATETIME(")){
                                strParam = "DATETIME('NOW', 'LOCALTIME')";
                            }
                            else if(strParam.contains("(") || strParam.contains(",")){
                                int indexOfComma = strParam.indexOf(",");
                                if(indexOfComma > 0) {
                                    strParam = strParam.substring(0, indexOfComma);
                                }
                                else{
                                    strParam = "";
                                }
                            }
                            else if(strParam.contains("'")){

                                // A piece that still holds a quote is kept only if it starts with
                                // the quote, which is cut, or ends in a quote form listed below;
                                // otherwise it is emptied and skipped.
                                if(strParam.startsWith("'")){
                                    strParam = strParam.substring(1, strParam.length());
                                }
                                else if (strParam.endsWith(",'") || strParam.endsWith("')") || strParam.endsWith("'")){

                                }
                                else {
                                    strParam = "";
                                }
                            }

                            if(!strParam.isEmpty()){

                                // Only the first matching suffix is removed: the piece Name' )
                                // fails every earlier test and loses its last three characters,
                                // giving Name.
                                if(strParam.endsWith(",  ")){
                                    strParam = strParam.substring(0, strParam.length()-3);
                                }
                                else if(strParam.endsWith(", ")){
                                    strParam = strParam.substring(0, strParam.length()-2);
                                }
                                else if(strParam.endsWith(",'") || strParam.endsWith("')") ){
                                    if(!strParam.equals("DATETIME('NOW', 'LOCALTIME')")){

                                        strParam =  strParam.substring(0, strParam.length()-2);
                                    }
                                }
                                else if(strParam.endsWith("'")){
                                    strParam =  strParam.substring(0, strParam.length()-1);
                                }
                                else if(strParam.endsWith(" ")){
                                    strParam =  strParam.substring(0, strParam.length()-1);
                                }
                                else if(strParam.endsWith("' )")){
                                    strParam =  strParam.substring(0, strParam.length()-3);
                                }
                                else if(strParam.endsWith(" )")){
                                    strParam =  strParam.substring(0, strParam.length()-2); // strip space and )
                                }
                                else if(strParam.endsWith(")") && !strParam.equals("DATETIME('NOW', 'LOCALTIME')")){
                                    strParam =  strParam.substring(0, strParam.length()-1);
                                }
                                else if(strParam.endsWith(",")){
                                    strParam =  strParam.substring(0, strParam.length()-1);
                                }

                                // Accepted names are packed from slot 0 in query order, and
                                // counter becomes paramCount.
                                queryParams[counter] = strParam;
                                counter++;
                            }
                        }
                    }
                }
            }
            else if(query.contains("UPDATE") || query.contains("update") || query.contains("Update")) {

                //" Reference = ?,  PrintedDateTime = ?, SalesPersonID = ?,  SalesPersonName = ?,  PrintCount = ? WHERE InvoiceNo = ?"
                String parameters = substringFrom(query, "?");
                // Each name follows an optional "?", a space or a comma at the start of a piece.
                // For example, ?Ref, Printed = ?Printed WHERE Inv = ?Inv gives Ref, Printed and
                // Inv.
                String[] params = parameters.split("=");
                queryParams = new String [params.length];

                for (String strParam:params) {

                    String param;
                    if(!strParam.isEmpty()) {

                        if (strParam.startsWith("?")) {
                            strParam = strParam.substring(1, strParam.length());
                        }

                        String[] strTempParams;
                        if (strParam.contains(",")) {
                            strTempParams = strParam.split(",");
                        } else {
                            strTempParams = strParam.split(" ");
                        }
                        param = strTempParams[0];

                        // A piece that starts with a space splits into an empty first word, so the
                        // next word is taken instead.
                        if(param.equals("") || param.equals(" ")){
                            param = strTempParams[1];
                        }
                        if(param.endsWith("'")){
                            param = param.substring(0, param.length()-1);
                        }
                        if (param.startsWith("?")){
                            param = param.substring(1, param.length());
                        }
                        queryParams[counter] = param;
                        counter++;
                    }
                }
            }
            else if(query.contains("DELETE") || query.contains("delete") || query.contains("Delete")) {
                String parameters = substringFrom(query, "?");
                // Each piece between "?" marks is split on "=", and the first space-delimited word
                // of every part is stored, so one piece can add more than one entry.
                String[] params = parameters.split("\\?");
                queryParams = new String [params.length];

                for (String strParam:params) {

                    if(!strParam.isEmpty()) {

                        if (strParam.startsWith("?")) {
                            strParam = strParam.substring(1, strParam.length());
                        }
                        String[] strTempParams = strParam.split("=");
                        for (String temp:strTempParams) {
                            String[] str = temp.split(" ");
                            queryParams[counter] = str[0];
                            counter++;
                        }
                    }
                }
            }

            Logger.logWithTag("getParametersFromQuery", this.getClass().getSimpleName(), Log.WARN, "REPAIR");
        }
        catch (Exception ex){
            // After an exception, the array built so far is returned.
            Logger.logWithTag(MessageBuilder.build(ex, MessageBuilder.prefix("getParametersFromQuery - ")), DbLogRepair.class.getSimpleName(), Log.WARN, "REPAIR");
        }
        paramCount = counter;
        return queryParams;
    }

    /**
     * Opens the database and builds logPath from AppConstants.basePath and the helper's route key.
     * Any failure is only logged, leaving only the fields set before it.
     */
    public DbLogRepair(Context context){

        try{

            this.context = context;
            dbHelper = new RepairDbAdapter(context);
            logLines = null;
            dbHelper.openDatabase();
            // For route key 7 this gives basePath/Logs/DBLog_7.txt.
            logPath = AppConstants.basePath + "/Logs/DBLog_" + String.valueOf(dbHelper.getRouteKey()) + ".txt";
        }
        catch (Exception ex){
            Logger.logException("Repair", ex, "Repair");
        }
    }

    /**
     * Returns the file at logPath as decoded lines, or null when it does not exist or reading
     * throws. Each raw line passes through DocumentInfo.decodeLine with the context before being
     * joined.
     */
    public final String[] readLogLines() {

        FileInputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder text = new StringBuilder();
        String[] lines = null;
        File file = null;

        try
        {
            //Get the text file
            file = new File(logPath);

            //Read text from file
            if(file.exists()) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {

                }
                streamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(streamReader);

                String line = null;
                try {
                    line = bufferedReader.readLine();
                } catch (IOException e) {
                }

                while (line != null) {
                    line = DocumentInfo.decodeLine(line, context);
                    text.append(line);
                    text.append('\n');
                    try {
                        line = bufferedReader.readLine();
                    } catch (IOException e) {
                        // A read error in mid-file ends the loop and keeps the lines already
                        // decoded.
                        line = null;
                    }
                }

                // An existing but empty file still yields one empty line, so repairFromLog goes on
                // and runs a batch of null slots.
                lines = text.toString().split("\n");
            }
        }
        catch (Exception ex)
        {
            Logger.logException("readTextFile", ex, "Repair");
        }
        finally
        {
            // Closing the InputStreamReader also closes the file stream beneath it; the bare
            // stream is closed only when no reader was built.
            try {
                if (streamReader != null) {
                    streamReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return lines;
    }

}
