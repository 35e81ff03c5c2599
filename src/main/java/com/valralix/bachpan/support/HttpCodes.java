/*
 * Turns an integer HTTP status into a readable label using two static tables. getErrorMessage
 * first scans the per-code table for an exact match and returns its name. When no row matches, it
 * falls back to the name of the hundred-range group that holds the code. Outside 100 to 599 it
 * returns a fixed apology text. Neither table is written after initialisation, so calls share no
 * changing state.
 */
package com.valralix.bachpan.support;

/**
 * Maps HTTP status codes to readable messages.
 */
public class HttpCodes
{
    /**
     * The responseGroups contains the Http Response Groups Code and Name based on the Status Code Index.
     */
    private static String[][] responseGroups = {
            {"1xx", "Informational", "3"},
            {"2xx", "Success", "10"},
            {"3xx", "Redirection", "9"},
            {"4xx", "Client Error", "41"},
            {"5xx", "Server Error", "16"}
    };

    /**
     * The errorCodes contains the Http Codes and Names based on the Status Code Index.
     */
    private static String[][] errorCodes = {
            {"100", "Continue", ""},
            {"101", "Switching Protocols", ""},
            {"102", "Processing", ""},
            {"200", "OK", ""},
            {"201", "Created", ""},
            {"202", "Accepted", ""},
            {"203", "Non-Authoritative Information", ""},
            {"204", "No Content", ""},
            {"205", "Reset Content", ""},
            {"206", "Partial Content", ""},
            {"207", "Multi-Status", ""},
            {"208", "Already Reported", ""},
            {"226", "IM Used", ""},
            {"300", "Multiple Choices", ""},
            {"301", "Moved Permanently", ""},
            {"302", "Found", ""},
            {"303", "See Other", ""},
            {"304", "Not Modified", ""},
            {"305", "Use Proxy", ""},
            {"306", "Switch Proxy", ""},
            {"307", "Temporary Redirect", ""},
            {"308", "Permanent Redirect", ""},
            {"400", "Bad Request", ""},
            {"401", "Unauthorized ", ""},
            {"402", "Payment Required", ""},
            {"403", "Forbidden", ""},
            {"404", "Not Found", ""},
            {"405", "Method Not Allowed", ""},
            {"406", "Not Acceptable", ""},
            {"407", "Proxy Authentication Required", ""},
            {"408", "Request Timeout", ""},
            {"409", "Conflict", ""},
            {"410", "Gone", ""},
            {"411", "Length Required", ""},
            {"412", "Precondition Failed", ""},
            {"413", "Payload Too Large", ""},
            {"414", "URI Too Long", ""},
            {"415", "Unsupported Media Type", ""},
            {"416", "Range Not Satisfiable", ""},
            {"417", "Expectation Failed", ""},
            {"418", "I'm a teapot", ""},
            {"419", "Authentication Timeout", ""},
            {"420", "Method Failure", ""},
            {"421", "Misdirected Request", ""},
            {"422", "Unprocessable Entity", ""},
            {"423", "Locked", ""},
            {"424", "Failed Dependency", ""},
            {"426", "Upgrade Required", ""},
            {"428", "Precondition Required", ""},
            {"429", "Too Many Requests", ""},
            {"431", "Request Header Fields Too Large", ""},
            {"440", "Login Timeout", ""},
            {"444", "No Response", ""},
            {"449", "Retry With", ""},
            {"450", "Blocked by Windows Parental Controls", ""},
            {"451", "Unavailable For Legal Reasons", ""},
            {"494", "Request Header Too Large", ""},
            {"495", "Cert Error", ""},
            {"496", "No Cert", ""},
            {"497", "HTTP to HTTPS", ""},
            {"498", "Token expired/invalid", ""},
            {"499", "Token required", ""},
            {"500", "Internal Server Error", ""},
            {"501", "Not Implemented", ""},
            {"502", "Bad Gateway", ""},
            {"503", "Service Unavailable", ""},
            {"504", "Gateway Timeout", ""},
            {"505", "HTTP Version Not Supported", ""},
            {"506", "Variant Also Negotiates", ""},
            {"507", "Insufficient Storage", ""},
            {"508", "Loop Detected", ""},
            {"509", "Bandwidth Limit Exceeded", ""},
            {"510", "Not Extended", ""},
            {"511", "Network Authentication Required", ""},
            {"520", "Unknown Error", ""},
            {"522", "Origin Connection Time-out", ""},
            {"598", "Network read timeout error", ""},
            {"599", "Network connect timeout error", ""}
    };

    /**
     * Returns the message for an HTTP code, falling back to its response group or a generic message.
     *
     * @param statusCode is the HTTP code that has to be processed.
     */
    public static String getErrorMessage(int statusCode)
    {
        String errorMessage;
        // Linear scan in table order; the first row whose code column equals the status wins, so a
        // duplicated code would always resolve to its earlier row.
        for (int i = 0; i < errorCodes.length; i++)
        {
            // Compares as text: statusCode + "" gives the plain decimal form, e.g. 404 becomes
            // "404", which matches that row and yields "Not Found"; negative or unlisted values
            // never match.
            if ((statusCode + "").equals(errorCodes[i][0]))
            {
                // Column 1 holds the readable name; column 2 is empty in every row and is never
                // read.
                errorMessage = errorCodes[i][1];
                return errorMessage;
            }
        }

        // Reached only for codes missing from the table. Each branch covers one hundred-range,
        // 100..199 through 500..599, and returns column 1 of that group row; e.g. 425 is absent
        // above, lies in 400..499 and yields "Client Error". Anything below 100 or above 599, such
        // as 0 or 600, gets the generic message.
        if (statusCode > 99 && statusCode <= 199) errorMessage = responseGroups[0][1];
        else if (statusCode > 199 && statusCode <= 299) errorMessage = responseGroups[1][1];
        else if (statusCode > 299 && statusCode <= 399) errorMessage = responseGroups[2][1];
        else if (statusCode > 399 && statusCode <= 499) errorMessage = responseGroups[3][1];
        else if (statusCode > 499 && statusCode <= 599) errorMessage = responseGroups[4][1];
        else errorMessage = "Unable to process your request, please try later.";
        return errorMessage;
    }
}
