package com.pelvario.android.sdk.goals;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.GoalType;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goal {
    /**
     * The English locale keeps lowercasing of ids and types the same on every device.
     */
    final protected Locale LOC_ENG = Locale.ENGLISH;
    static protected final String LOG_TAG = "PelvarioSDK";

    protected String id;
    protected String supergoal;
    protected String needed_action;
    protected String instructions;
    /**
     * Defaults to "selection". Subclasses replace this through validate_t, so their TYPE strings
     * must match GoalType names exactly.
     */
    protected String t = GoalType.selection.toString();
    // Evaluation parameters
    protected Long time_limit;
    /**
     * A goal starts as auto evaluated with a single solution unless a setter or constructor
     * changes this.
     */
    protected Boolean auto_eval = true;
    protected Boolean unique_solution = true;
    // Timing parameters
    protected Long appears;

    /**
     * Initializes a Goal setting only the id in lowercase.
     *
     * @param id ID that should be unique and assigned to the goal
     */
    public Goal(String id) {
        this.id = validate_id(id);
    }

    /**
     * Initializes a Goal setting only the id in lowercase.
     *
     * @param id ID that should be unique and assigned to the goal
     * @param t goal type
     */
    public Goal(String id, String t) {
        this.id = validate_id(id);
        this.t = validate_t(t);
    }

    /**
     * Initializes a Goal setting only the id in lowercase and if the goal can have more than one solution.
     * @param id The id that should be assigned to the goal and should be unique
     * @param t The goal type
     * @param unique_solution Boolean indicating if the goal can have more than one solution.
     */
    public Goal(String id, String t, Boolean unique_solution) {
        this.id = validate_id(id);
        this.t = validate_t(t);
        // Unlike id and t, this value is not validated, so null is stored as given.
        this.unique_solution = unique_solution;
    }

    /**
     * Initializes a Goal setting only the id in lowercase and if the goal can have more than one solution.
     *
     * @param id     ID that should be unique and assigned to the goal
     * @param t goal type
     * @param supergoal id of the higher level goal that operates as group container.
     * @param unique_solution Boolean indicating if the goal can have more than one solution.
     */
    public Goal(String id, String t, String supergoal, Boolean unique_solution) {
        this.id = validate_id(id);
        this.t = validate_t(t);
        // The supergoal is stored without id validation, so it keeps its case and may contain '.'
        // or '$'.
        this.supergoal = supergoal;
        this.unique_solution = unique_solution;
    }

    /**
     * Does basic validation of the goal id. Also lowercase conversion.
     *
     * @param _id the ID to be validated, assigned to the goal.
     * @return String lowercase ID
     */
    protected String validate_id(String _id) throws IllegalArgumentException {
        // A null id throws NullPointerException here, not IllegalArgumentException. Ids with '.'
        // or '$' are rejected and a replacement is suggested; for example, "a.b" suggests "a_b".
        if (_id.contains(".")) {
            String new_id = _id.replace('.', '_');
            throw new IllegalArgumentException("Goal id '" + _id + "' contains the " + "'.' character, which is not allowed. Convert it to something like '" + new_id + "'");
        } else if (_id.contains("$")) {
            String new_id = _id.replace('$', '_');
            throw new IllegalArgumentException("Goal id '" + _id + "' contains the " + "'$' character, which is not allowed. Convert it to something like '" + new_id + "'");
        }

        // Ids are stored in lowercase, so every list of element ids checked against them must also
        // be lowercase to match.
        return _id.toLowerCase(LOC_ENG);
    }


    /**
     * Validates the type of the goal.
     *
     * @param _t The goal type to be validated
     * @return Goal type in lowercase format.
     * @throws IllegalArgumentException If the type is empty or not a valid one.
     */
    protected String validate_t(String _t) throws IllegalArgumentException {
        try {
            // A null type makes valueOf throw NullPointerException, which is reported as an empty
            // type. The match is case sensitive against GoalType names.
            GoalType.valueOf(_t);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("Goal type is empty. Please check the docs for more info: http://docs.sdk.example");
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Goal type '" + _t + "' is not a valid type. Please check the docs for more info: http://docs.sdk.example");
        }

        return _t.toLowerCase(LOC_ENG);
    }

    /**
     * Checks if the time is not a null value and if it is higher than 0 seconds.
     *
     * @param _long The value to be checked
     * @return Long indicating the values passed in the parameter if the number is higher than 0.
     * @throws IllegalArgumentException If the value is not highter than 0 seconds.
     */
    protected Long validate_positive_value(Long _long) throws IllegalArgumentException {
        // Zero is rejected as well as negative values, despite the wording of the message.
        if (_long == null || _long <= 0) {
            throw new IllegalArgumentException("Number value is null or below 0.");
        }

        return _long;
    }

    /**
     * Checks if an int value is an Integer and if it is higher than 0
     *
     * @param _integer The value to be checked
     * @return Integer indicating the values passed in the parameter if the number is higher than 0.
     * @throws IllegalArgumentException If the value is not higher than 0.
     */
    protected Integer validate_positive_value(Integer _integer) throws IllegalArgumentException {
        if (_integer == null || _integer <= 0) {
            throw new IllegalArgumentException("Number value is null or below 0.");
        }

        return _integer;
    }

    /**
     * Retrieves the ID value of the current object
     *
     * @return ID string, normalized to be lower case
     */
    public String get_id() {
        return this.id;
    }

    /**
     * Sets the id of the current object
     *
     * @param id ID required for the goal to be retrieved.
     */
    public void set_id(String id) {
        this.id = validate_id(id);
    }

    /**
     * Gets the type assigned to the current goal
     *
     * @return String with the AK type, in lowercase
     */
    public String get_t() {
        return this.t;
    }

    /**
     * Sets the type assigned to the current goal
     *
     * @param t Goal AK type
     */
    public void set_t(String t) {
        this.t = validate_t(t);
    }

    public String get_supergoal() {
        return this.supergoal;
    }

    public void set_supergoal(String supergoal) {
        this.supergoal = supergoal;
    }

    /**
     * Gets a Boolean indicating if the goal implies a closed set of possible solutions.
     *
     * @return true if the goal allows more solutions, false if the existence of more solutions is not accepted.
     */
    public Boolean get_unique_solution() {
        return this.unique_solution;
    }

    /**
     * Sets a Boolean value indicating if the goal defines a closed set of solutions.
     *
     * @param unique_solution If true latest solution will be used, if false all accepted.
     */
    public void set_unique_solution(Boolean unique_solution) {
        this.unique_solution = unique_solution;
    }

    /**
     * Gets the time limit in milliseconds for the current goal.
     *
     * @return Time limit in milliseconds
     */
    public Long get_time_limit() {
        return this.time_limit;
    }

    /**
     * Sets the time limit in milliseconds for the current goal.
     *
     * @param time_limit Time limit in miliseconds to complete the current goal.
     */
    public void set_time_limit(Long time_limit) {
        // A time limit cannot be cleared: passing null throws.
        this.time_limit = validate_positive_value(time_limit);
    }

    /**
     * Gets the string with the needed action for this goal
     *
     * @return String of the needed action.
     */
    public String get_needed_action() {
        return this.needed_action;
    }

    /**
     * Sets the needed action for the current object goal
     *
     * @param needed_action The action (if any) needed to move forward to the next goal. Ex: give_resposne
     */
    public void set_needed_action(String needed_action) {
        this.needed_action = needed_action;
    }

    /**
     * Gets the instructions for the current goal
     *
     * @return String with the instructions
     */
    public String get_instructions() {
        return this.instructions;
    }

    /**
     * Sets the instruction to be displayed at the beginning of a goal.
     *
     * @param instructions The instructions for the current goal.
     */
    public void set_instructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * Gets a Boolean value indicating if the goal should be considered auto evaluable
     *
     * @return true is the goal is auto evaluable, false if it is not
     */
    public Boolean get_auto_eval() {
        return this.auto_eval;
    }

    /**
     * Sets the value for the 'auto_eval' value.
     *
     * @param auto_eval if true means that the goal will be auto-evaluated by the library
     */
    public void set_auto_eval(Boolean auto_eval) {
        this.auto_eval = auto_eval;
    }

    /**
     * Gets the amount of seconds that the activity will wait since the goal is loaded to be shown
     * @return The amount of seconds lapsed before the goal is explicitly shown.
     */
    public Long get_appears() {
        return this.appears;
    }

    /**
     * Sets the amount of seconds to wait from the start activity call before the goal is shown in scene.
     * @param appears The amount of seconds that the activity will wait since the goal is loaded to be shown
     */
    public void set_appears(Long appears) {
        // This value is not validated, so zero, negative and null values are all stored.
        this.appears = appears;
    }

    /**
     * Validates the information contained in the Goal. This should be overriden by each inheriting class to
     * apply custom validation validation rules.
     *
     * @param elements_list List containing the IDs with elements to be validated
     * @return PelvarioResponse success or error message
     */
    public PelvarioResponse validate_goal(List<String> elements_list) {
        // The only base check is that appears has been set. Subclasses start from this result and
        // may overwrite it.
        PelvarioResponse response = PelvarioResponse.Valid;

        if (appears == null) {response = PelvarioResponse.NoTimestamp;}

        return response;
    }

    /**
     * Helper method to convert array types to the JSONArray required by the API
     *
     * @param array The elements list to be converted
     * @return JSONArray with the array elements.
     */
    protected JSONArray array_to_jsonarray(List<String> array) {

        JSONArray jsonarray;
        // For a null or empty list this gives an empty array, never null.
        if (array != null && array.size() > 0) {
            jsonarray = new JSONArray(array);
        } else {
            jsonarray = new JSONArray();
        }

        return jsonarray;
    }

    /**
     * Get a JSONObject representation for the goal attributes set. This method can be overriden for custom
     * JSONObject to be returned.
     *
     * @return The representation of the Goal in the current object
     * @throws JSONException if an internal JSONException is thrown. Internal use.
     * @see JSONException
     */
    public JSONObject to_json() throws JSONException {
        JSONObject goal_json = new JSONObject();

        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // JSON rather than written as null.
        goal_json.put("id", id);
        goal_json.put("unique_solution", unique_solution);
        goal_json.put("t", t);
        goal_json.put("needed_action", needed_action);
        goal_json.put("instructions", instructions);
        goal_json.put("auto_eval", auto_eval);
        goal_json.put("time_limit", time_limit);
        goal_json.put("appears", appears);
        goal_json.put("supergoal", supergoal);

        return goal_json;
    }
}
