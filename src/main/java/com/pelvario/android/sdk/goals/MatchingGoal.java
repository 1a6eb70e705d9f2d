package com.pelvario.android.sdk.goals;

import android.util.Log;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.Conf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goal is valid only if it has at least one matching element and every matching element id is
 * in the activity's element list.
 */
public class MatchingGoal extends Goal {
    //Constants
    protected static final String TYPE = "matching";
    // Goal specific variables
    protected List<String> matching_elements = new ArrayList<String>();
    protected List<String> correspondence_by = new ArrayList<String>();
    protected String target;
    protected Boolean multiple_matching_allowed = false;

    public MatchingGoal(String id) {
        super(id, TYPE);
    }

    public MatchingGoal(String id, String matching_element) {
        super(id, TYPE);
        // The id is lowercased and checked for '.' and '$', so it will compare equal to lowercased
        // element ids.
        this.matching_elements.add(validate_id(matching_element));
    }

    public MatchingGoal(String id, String matching_element, Boolean unique_solution) {
        super(id, TYPE, unique_solution);
        this.matching_elements.add(validate_id(matching_element));
    }

    public MatchingGoal(String id, String matching_element, String supergoal, Boolean unique_solution) {
        super(id, TYPE, supergoal, unique_solution);
        this.matching_elements.add(validate_id(matching_element));
    }

    /**
     * Gets the static target of the Matching goal
     *
     * @return The id of the target element.
     */
    public String get_target() {
        return target;
    }

    /**
     * Sets the static target element that should be added as part of the matching. This element will not behave as a
     * droggable element
     *
     * @param target The id of the target element.
     */
    public void set_target(String target) {
        // The target is validated here, but validate_goal never checks that it is a declared
        // element.
        this.target = validate_id(target);
    }

    /**
     * Gets the elements that should be matched in the class.
     *
     * @return List of the matching elements.
     */
    public List<String> get_matching_elements() {
        // This returns the live list, so changes made by the caller change the goal directly.
        return matching_elements;
    }

    /**
     * Sets the list of matching elements to be associated to the current target.
     *
     * @param matching_elements List of the element IDs that will be included as matching.
     */
    public void set_matching_elements(List<String> matching_elements) {
        // The list is cleared first, so an invalid id partway through leaves only the ids before
        // it. A null list throws after clearing.
        this.matching_elements.clear();
        for (String matching_element : matching_elements) {
            this.add_matching_element(matching_element);
        }
    }

    /**
     * Adds an element ID as a possible match.
     *
     * @param matching_element ID of the element to be added.
     */
    public void add_matching_element(String matching_element) {
        this.matching_elements.add(validate_id(matching_element));
    }


    /**
     * Gets a list containing the elements that configure the rules for the correspondence validation.
     *
     * @return List containing the ID of the elements.
     */
    public List<String> get_correspondence_by() {
        return correspondence_by;
    }

    /**
     * Sets the correspondences by
     *
     * @param correspondences_by The list of ids protected correspondences that should be validated
     */
    public void set_correspondences_by(List<String> correspondences_by) {
        this.correspondence_by.clear();
        for (String correspondence : correspondences_by) {
            this.add_correspondence_by(correspondence);
        }
    }

    /**
     * Adds a correspondence id to the list of corresponding ids.
     *
     * @param correspondence_by ID of the element that should be defining correspondence.
     */
    public void add_correspondence_by(String correspondence_by) {
        // Unlike the other id setters, this adds the value without validate_id, so its case and
        // characters are kept as given.
        this.correspondence_by.add(correspondence_by);
    }

    /**
     * Gets the value that indicates if multiple matching is allowed.
     *
     * @return Returns true if multiple matching is allowed, false if it is not.
     */
    public Boolean get_multiple_matching_allowed() {
        return multiple_matching_allowed;
    }

    /**
     * Sets the value that defines if multiple matching is allowed.
     *
     * @param multiple_matching_allowed True is multiple matching should be allowed, false is multiple matching is not allowed.
     */
    public void set_multiple_matching_allowed(Boolean multiple_matching_allowed) {
        this.multiple_matching_allowed = multiple_matching_allowed;
    }

    public PelvarioResponse validate_goal(List<String> elements_list) {
        // Any failure found here replaces the base result, including a missing timestamp. The last
        // failure found decides the result.
        PelvarioResponse response = super.validate_goal(elements_list);

        if (this.matching_elements.size() == 0) {
            if (Conf.D) {
                Log.w(LOG_TAG, "MatchingGoal with ID '" + this.id + "' did not validate. It is compulsory to add at least one 'matching_element'.");
            }
            response = PelvarioResponse.NoRelatedElement;
        } else {
            for (String match : this.matching_elements) {
                // This is an exact, case sensitive match, so the element ids passed in must be in
                // lowercase form.
                if (!elements_list.contains(match)) {
                    if (Conf.D) {
                        Log.w(LOG_TAG, "Element id '" + match + "' marked as a match in MatchingGoal '" + this.id + "' not declared as an Element.");
                    }
                    response = PelvarioResponse.InvalidId;
                }
            }
        }

        return response;
    }

    public JSONObject to_json() throws JSONException {
        JSONObject matching_goal_json = super.to_json();
        JSONObject t_params_json = new JSONObject();

        if( this.matching_elements.size() > 0 ) {
            t_params_json.put("matching_elements", array_to_jsonarray(this.matching_elements));
        }
        if ( this.correspondence_by.size() > 0 ) {
            t_params_json.put("correspondence_by", array_to_jsonarray(this.correspondence_by));
        }
        // A null target removes the key rather than writing null.
        t_params_json.put("target", this.target);

        t_params_json.put("multiple_matching_allowed", this.multiple_matching_allowed);

        matching_goal_json.put("t_params",t_params_json);

        return matching_goal_json;
    }
}
