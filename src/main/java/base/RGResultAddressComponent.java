/*
 * Holds one JSON address component, read by Gson: its long name and type strings.
 */
package base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class RGResultAddressComponent
{
    @SerializedName("long_name")
    String long_name;
    @SerializedName("types")
    List<String> types;
}
