package com.pelvario.android.sdk.elements;

import com.pelvario.android.sdk.constants.TextElementTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TextElement implementation
 */
public class TextElement extends Element {

    protected static final String ELEMENT_TYPE = "text";
    /**
     * Defaults to "other". No method shown here sets it, and to_json does not write it.
     */
    protected String text_type = "other";

    /**
     * TextView Constructor with less than the required parameters
     * @param id The id for the element.
     */
    public TextElement(String id) {
        super(id, ELEMENT_TYPE);
    }

    /**
     * Sets the TextElement text parameter
     * @param id The id for the element.
     * @param text The text to be displayed in the TextElement
     */
    public TextElement(String id, String text) {
        super(id, ELEMENT_TYPE);
        // The text is required but may be empty; only null is rejected.
        this.t_params.put("text", validate_text(text));
    }

    /**
     * TextElement Constructor
     * @param id The id for the element. Required.
     * @param language_code ISO 2 characters lang code: EN, ES, DE. Required.
     * @param text the text to be displayed by the TextElement
     */
    public TextElement(String id, String language_code, String text) {
        super(id, ELEMENT_TYPE);
        this.t_params.put("lang", validate_lang(language_code));
        this.t_params.put("text", validate_text(text));
    }

    /**
     * Language validator
     * @param _language_code ISO 2 character code for the desired language
     * @return The string with the language code in lowercase.
     * @throws IllegalArgumentException If the parameter is null.
     */
    protected String validate_lang(String _language_code) {
        if (_language_code == null)
            throw new IllegalArgumentException("Null Language code");

        // The English locale keeps case mapping the same on every device, so the result never
        // depends on the user's language. For example, "EN" becomes "en".
        return _language_code.toLowerCase( LOC_ENG );
    }

    /**
     * Text validation for consistency
     * @param _text the text to be included in the element
     * @return String the string passed as param
     * @throws IllegalArgumentException If the text is null.
     */
    protected String validate_text(String _text) {
        if ( _text == null )
            throw new IllegalArgumentException("Null Text");

        return _text;
    }

    /**
     * Text type validation for consistency
     * @param _text_type TextElement type. A valid value should be passed.
     * @return String lowercase TextView type
     * @throws IllegalArgumentException If the passed type is not a valid one.
     */
    protected String validate_text_type(String _text_type){
        // valueOf is used only to check the value. The match is case sensitive, so the name must
        // be spelled exactly as in TextElementTypes.
        try {
            TextElementTypes.valueOf(_text_type);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("TextElement type is empty. Please check the docs for more info: http://docs.sdk.example");
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("TextElement type '"+ _text_type +"' is not a valid type. Please check the docs for more info: http://docs.sdk.example");
        }

        // The name is lowercased only after it matches, so the stored value can differ in case
        // from the enum constant.
        return _text_type.toLowerCase( LOC_ENG );
    }


    /**
     * Sets the text and the language
     * @param language_code Language code in ISO flag format
     * @param text The text to be included in the element
     */
    public void set_language_text(String language_code, String text) {
        // The language is validated first, so a null language throws before the text is touched,
        // and the stored text stays as it was.
        this.t_params.put("lang", validate_lang(language_code));
        this.t_params.put("text", validate_text(text));
    }

    /**
     * Gets the language
     * @return The language as a String
     */
    public String get_lang() {
        return (String) t_params.get("lang");
    }

    /**
     * Sets the text of the TextElement
     * @param text The text to be displayed by the element
     */
    public void set_text(String text) {
        this.t_params.put("text", validate_text(text));
    }

    /**
     * Gets the text contained in the TextElement
     * @return The text as a String
     */
    public String get_text() {
        return (String) t_params.get("text");
    }

    /**
     * Validates that the current object has all the required information to be included in an Activity wrapper
     * @return Boolean indicating the object's status validation
     */
    public Boolean validate_element() {
        // The text key only exists after a validated put, so its presence means a non-null text
        // was set.
        return ( super.validate_element() && t_params.containsKey("text") ) ? true : false;
    }

    /**
     * Gets a JSONObject representation of the TextElement
     * @return The JSONObject representation of the current object
     * @throws JSONException if an internal JSONException is thrown. Internal use.
     * @see JSONException
     */
    public JSONObject to_json() throws JSONException {
        JSONObject text_element_json = super.to_json();
        JSONObject t_params_json = new JSONObject();

        // The text is read without a containsKey check, unlike "lang", so a missing text is left
        // out of the JSON by the put.
        t_params_json.put("text", this.t_params.get("text"));

        if ( t_params.containsKey("lang") ) {
            t_params_json.put("lang", this.t_params.get("lang"));
        }
        text_element_json.put("t_params",t_params_json);
        return text_element_json;
    }
}
