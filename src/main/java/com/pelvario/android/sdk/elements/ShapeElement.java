package com.pelvario.android.sdk.elements;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShapeElement implementation
 */
public class ShapeElement extends Element {

    private static final String ELEMENT_TYPE = "shape";

    /**
     * Accepts any value of one or more, so a null or a zero or negative count throws instead of
     * being stored.
     */
    protected Integer validate_n_sides(Integer _n_sides) throws IllegalArgumentException {
        if (_n_sides == null || _n_sides < 1) {
            throw new IllegalArgumentException("ShapeElement: the sides value must be a positive integer.");
        }
        return _n_sides;
    }

    /**
     * ShapeElement constructor. Only the ID is required.
     *
     * @param id The element's ID.
     */
    public ShapeElement(String id) {
        super(id, ELEMENT_TYPE);
    }

    /**
     * Constructor that allows to set other properties
     *
     * @param id       The element's ID.
     * @param n_sides Number of sides that define the shape
     */
    public ShapeElement(String id, Integer n_sides) {
        super(id, ELEMENT_TYPE);
        // Validation runs before the put, so a rejected count leaves no "n_sides" entry behind.
        t_params.put("n_sides", validate_n_sides(n_sides));
    }

    /**
     * ShapeElement Constructor with size properties
     *
     * @param id     Element's id
     * @param width  Element width
     * @param height Element height
     */
    public ShapeElement(String id, Integer width, Integer height) {
        super(id, ELEMENT_TYPE, width, height);
    }

    /**
     * Sets the value for the ShapeElement parameters
     *
     * @param regular    Indicates if the shape is a regular one
     * @param is_star    Indicates if the shape is a star
     * @param has_border Indicates if the shape has a border
     * @param n_sides    Indicates the number of sides that defines the shape
     */
    public void setShapeAttributes(Boolean regular, Boolean is_star, Boolean has_border, Integer n_sides) {
        // These three flags are stored even when null, so passing null keeps the key, and to_json
        // still writes it.
        t_params.put("regular", regular);
        t_params.put("is_star", is_star);
        t_params.put("has_border", has_border);
        // A null count here means "leave as is", unlike set_n_sides, where null throws.
        if (n_sides != null) {
            t_params.put("n_sides", validate_n_sides(n_sides));
        }
    }

    /**
     * Sets the number of sides that defines the shape
     *
     * @param n_sides Number of sides. Has to be greater than 0.
     */
    public void set_n_sides(Integer n_sides) {
        t_params.put("n_sides", validate_n_sides(n_sides));
    }

    /**
     * Gets the number of sides
     *
     * @return The number of sides, or null in no sides were set.
     */
    public Integer get_n_sides() {
        // The cast holds because every write of "n_sides" in this class goes through
        // validate_n_sides, which returns an Integer.
        return (t_params.containsKey("n_sides")) ? (Integer) t_params.get("n_sides") : null;
    }

    /**
     * Validates that the current object has all the required information to be included in an Activity wrapper
     *
     * @return Boolean indicating the object's status validation
     */
    public Boolean validate_element() {
        return super.validate_element();
    }

    /**
     * Gets a JSONObject representation of the ShapeElement
     *
     * @return The JSONObject representation of the current object
     * @throws JSONException if an internal JSONException is thrown. Internal use.
     * @see JSONException
     */
    public JSONObject to_json() throws JSONException {
        // The shape flags go under "type_params", while the other types in this package use
        // "t_params"; whatever reads this JSON depends on that exact key.
        JSONObject shape_element_json = super.to_json();

        // Only keys that were set are copied, so unset attributes are left out of the JSON rather
        // than written as null.
        JSONObject t_params_json = new JSONObject();

        if (t_params.containsKey("regular")) {
            t_params_json.put("regular", t_params.get("regular"));
        }
        if (t_params.containsKey("is_star")) {
            t_params_json.put("is_star", t_params.get("is_star"));
        }
        if (t_params.containsKey("has_border")) {
            t_params_json.put("has_border", t_params.get("has_border"));
        }
        if (t_params.containsKey("n_sides")) {
            t_params_json.put("n_sides", t_params.get("n_sides"));
        }

        shape_element_json.put("type_params", t_params_json);

        return shape_element_json;
    }
}
