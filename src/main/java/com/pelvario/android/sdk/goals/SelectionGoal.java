package com.pelvario.android.sdk.goals;

import android.util.Log;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.Conf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SelectionGoal implementation that allows goals related to lists
 */
public class SelectionGoal extends Goal {
    protected static final String TYPE = "selection";
    // Goal specific variables
    protected List<String> correct_choices = new ArrayList<String>();
    /**
     * Both lists start empty rather than null, so the size checks below never meet a null list.
     */
    protected List<String> incorrect_choices = new ArrayList<String>();
    /**
     * These counts stay null until set; the setters accept only positive values, so null is the
     * only way a count can be unset.
     */
    protected Integer n_correct_choices;
    protected Integer n_incorrect_choices;

    /**
     * Constructor allowing a default setting.
     *
     * @param id ID that should be unique and assigned to the goal
     */
    public SelectionGoal(String id) {
        super(id, TYPE);
    }

    /**
     * SelectionGoal constructor setting the goal id and the unique solution flag.
     *
     * @param id The id that should be unique and assigned to the goal
     * @param failable Not used.
     * @param unique_solution Boolean indicating if the goal can have more than one solution.
     */
    public SelectionGoal(String id, Boolean failable, Boolean unique_solution) {
        // The failable flag is ignored, so it has no effect on the goal.
        super(id, TYPE, unique_solution);
    }

    /**
     * SelectionGoal constructor setting the goal id and the super goal
     *
     * @param id         The id that should be unique and assigned to the goal
     * @param supergoal Goal reference that defines the group to which the current goal belongs
     * @param unique_solution The Boolean value indicating if the goal can have more than one solution.
     */
    public SelectionGoal(String id, String supergoal, Boolean unique_solution) {
        super(id, TYPE, supergoal, unique_solution);
    }

    /**
     * Gets the correct choices for this SelectionGoal
     *
     * @return List with the IDs of the elements that belong to the correct choices group.
     */
    public List<String> get_correct_choices() {
        return this.correct_choices;
    }

    /**
     * Sets a list with the correct choices.
     *
     * @param correct_choices List containing the IDs of the Elements to be set as correct choices.
     */
    public void set_correct_choices(List<String> correct_choices) {
        // The list is cleared first, so an invalid id partway through leaves only the earlier ids
        // stored.
        this.correct_choices.clear();
        for (String correct_choice : correct_choices) {
            this.add_correct_choice(correct_choice);
        }
    }

    /**
     * Adds an element as a correct choice.
     *
     * @param correct_choice ID of the element that should be considered a correct choice.
     */
    public void add_correct_choice(String correct_choice) {
        this.correct_choices.add(validate_id(correct_choice));
    }

    /**
     * Gets the amount of needed correct choices to complete this goal.
     *
     * @return Amount of correct choices to complete the goal successfully. Null if not set previously.
     */
    public Integer get_n_correct_choices() {
        return this.n_correct_choices;
    }

    /**
     * Sets the maximum number of selectable choices that should be chosen as correct ones in order to complete the
     * goal.
     *
     * @param n_correct_choices The number of elements that should be selected as correct ones in order to succeed. Has to be
     *                          a positive value.
     */
    public void set_n_correct_choices(Integer n_correct_choices) {
        this.n_correct_choices = validate_positive_value(n_correct_choices);
    }

    /**
     * Gets the list of elements defined with the incorrect choices of the current goal.
     *
     * @return List containing the IDs of the elements defined as incorrect choices.
     */
    public List<String> get_incorrect_choices() {
        return this.incorrect_choices;
    }

    /**
     * Sets a list with IDs that correspond to elements wrong solution to this goal.
     *
     * @param incorrect_choices List containing the ID of the elements to be set as incorrect ones.
     */
    public void set_incorrect_choices(List<String> incorrect_choices) {
        this.incorrect_choices.clear();
        for (String incorrect_choice : incorrect_choices) {
            this.add_incorrect_choice(incorrect_choice);
        }
    }

    /**
     * Adds an element ID as an incorrect choice.
     *
     * @param incorrect_choice ID of the element that should be added as an incorrect choice.
     */
    public void add_incorrect_choice(String incorrect_choice) {
        this.incorrect_choices.add(validate_id(incorrect_choice));
    }

    /**
     * Gets the amount of incorrect choices defined for this goal
     *
     * @return The amount of incorrect choices previously set.
     */
    public Integer get_n_incorrect_choices() {
        return this.n_incorrect_choices;
    }

    /**
     * Sets the maximum number of incorrect selectable incorrect choices allowed for this goal in order to be
     * considered as solved.
     *
     * @param n_incorrect_choices The max allowed amount of failed attempts. Has to be a positive value.
     * @throws IllegalArgumentException if a null or non-positive value is passed.
     */
    public void set_n_incorrect_choices(Integer n_incorrect_choices) {
        this.n_incorrect_choices = validate_positive_value(n_incorrect_choices);
    }

    /**
     * Evaluates the goal integrity.
     *
     * @param elements_list List of ID templates that have been previously declared in the activity.
     * @return PelvarioResponse integer indicating the result of the evaluation.
     */
    public PelvarioResponse validate_goal(List<String> elements_list) {
        // The checks run in order and each failure overwrites the previous one. NoRelatedElement,
        // set last, wins over InvalidId.
        PelvarioResponse response = super.validate_goal(elements_list);

        Boolean is_required_data_present = false;

        // unique_solution defaults to true, so this check passes unless null was passed in
        // explicitly. That makes the final NoRelatedElement reachable only in that case.
        if (unique_solution != null) {
            is_required_data_present = true;
        }

        // With a null unique_solution, either some correct choices or a correct choice count is
        // enough to count the data as present.
        if (is_required_data_present != true && (this.correct_choices.size() > 0 || this.n_correct_choices != null)) {
            is_required_data_present = true;
        }

        if (this.correct_choices.size() > 0) {
            for (String choice : this.correct_choices) {
                // This is an exact match against lowercased ids, so element ids given in another
                // case are reported as InvalidId.
                if (!elements_list.contains(choice)) {
                    if (Conf.D) {
                        Log.w(LOG_TAG, "Element id '" + choice + "' marked as correct choice in goal '" + this.id + "' not declared as an Element.");
                    }
                    response = PelvarioResponse.InvalidId;
                }
            }
            is_required_data_present = true;
        }

        // Having only incorrect choices is also enough to count the data as present.
        if (this.incorrect_choices.size() > 0) {
            for (String choice : this.incorrect_choices) {
                if (!elements_list.contains(choice)) {
                    if (Conf.D) {
                        Log.w(LOG_TAG, "Element id '" + choice + "' marked as incorrect choice in goal '" + this.id + "' not declared as an Element.");
                    }
                    response = PelvarioResponse.InvalidId;
                }
            }
            is_required_data_present = true;
        }

        if (is_required_data_present != true) {
            if (Conf.D) {
                Log.w(LOG_TAG, "SelectionGoal with ID '" + this.id + "' did not validate. Either the Boolean 'unique_solution' or the amount of correct solutions is required.");
            }
            response = PelvarioResponse.NoRelatedElement;
        }

        return response;
    }

    /**
     * Gets a JSON representation of the current valid SelectionGoal.
     *
     * @return JSON string representation of the valid values set.
     * @throws JSONException if an internal JSONException is thrown. Internal use.
     * @see JSONException
     */
    public JSONObject to_json() throws JSONException {
        JSONObject selection_goal_json = super.to_json();

        JSONObject t_params_json = new JSONObject();

        if (this.correct_choices.size() > 0) {
            t_params_json.put("correct_choices", array_to_jsonarray(this.correct_choices));
        }
        if (this.incorrect_choices.size() > 0) {
            t_params_json.put("incorrect_choices", array_to_jsonarray(this.incorrect_choices));
        }

        // Counts that were never set are null, so put removes them and they are left out of the
        // JSON.
        t_params_json.put("n_correct_choices", this.n_correct_choices);
        t_params_json.put("n_incorrect_choices", this.n_incorrect_choices);

        selection_goal_json.put("t_params", t_params_json);

        return selection_goal_json;
    }
}
