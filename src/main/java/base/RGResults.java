/*
 * Gson mapping of the JSON "results" array and "status" string.
 */
package base;

import com.google.gson.annotations.SerializedName;

class RGResults
{
    @SerializedName("results")
    RGResultItem[] results;
    @SerializedName("status")
    String status;
}
