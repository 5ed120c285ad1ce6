/*
 * Gson mapping of one result: its formatted address and address components.
 */
package base;

import com.google.gson.annotations.SerializedName;

class RGResultItem
{
    @SerializedName("formatted_address")
    String formatted_address;
    @SerializedName("address_components")
    RGResultAddressComponent[] address_components;
}
