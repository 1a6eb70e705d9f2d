package com.pelvario.android.sdk.goals;

import android.util.Log;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.Conf;
import com.pelvario.android.sdk.constants.ReservedWords;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the TappingGoal class
 */
public class TappingGoal extends Goal {
    // Class variables
    protected static final String TYPE = "tap_goal";
    /**
     * Targets hold lowercased element ids, or the reserved word "all", which is kept until
     * validate_goal expands it.
     */
    protected List<String> targets = new ArrayList<String>();

    public TappingGoal(String id) {
        super(id, TYPE);
    }

    public TappingGoal(String id, String reserved_word) {
        super(id, TYPE);
        // The reserved word is accepted here only if it is "all"; any other reserved word throws.
        this.targets.add(validate_element_id(reserved_word));
    }

    public TappingGoal(String id, List<String> element_ids_to_tap) {
        super(id, TYPE);
        for( String element_id : element_ids_to_tap ) {
            this.targets.add(validate_element_id(element_id));
        }
    }

    public TappingGoal(String id, List<String> element_ids_to_tap, Boolean unique_solution) {
        super(id, TYPE, unique_solution);
        for( String element_id : element_ids_to_tap ) {
            this.targets.add(validate_element_id(element_id));
        }
    }

    public TappingGoal(String id, List<String> element_ids_to_tap, String supergoal, Boolean unique_solution) {
        super(id, TYPE, supergoal, unique_solution);
        for( String element_id : element_ids_to_tap ) {
            this.targets.add(validate_element_id(element_id));
        }
    }

    /**
     * Validates the element ID of the elements to be tapped in the current TappingGoal class.
     * @param _id The element id to be validated and converted in lowercase.
     * @return The id of the element in lowercase.
     * @throws IllegalArgumentException If the passed ID is a reserved word other than 'all'.
     */
    protected String validate_element_id(String _id) {
        // The check is done after the try block, so the reserved word exception is not caught by
        // the handler below that expects a non-reserved name.
        Boolean throw_exception_required = false;

        try {
            // A null id throws NullPointerException on toLowerCase, and that is turned into an
            // IllegalArgumentException.
            ReservedWords res_word = ReservedWords.valueOf(_id.toLowerCase(LOC_ENG));
            if( res_word != ReservedWords.all ) {
                throw_exception_required = true;
            }
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("Empty element ID for TappingGoal.");
        } catch (IllegalArgumentException e) {
            // Everything allright. String is not a reserved word, as expected.
        }

        if( throw_exception_required ) {
            throw new IllegalArgumentException(
                    "'" + _id + "' is a reserved word. Please choose another name for the ID."
            );
        }

        // This also rejects ids containing '.' or '$', and returns the id in lowercase.
        return this.validate_id(_id);
    }

    /**
     * Gets the ids of the elements to be tapped.
     * @return List with the IDs of the targets.
     */
    public List<String> get_targets() {
        return targets;
    }

    /**
     * Sets a list with the ids of the elements to be tapped.
     * @param targets The ids of the elements to be set as targets.
     */
    public void set_targets(List<String> targets) {
        // The list is cleared before adding, so a bad id partway through leaves a partial list.
        this.targets.clear();
        for (String target : targets) {
            this.add_target(target);
        }
    }

    /**
     * Adds an element id to the list of target ids for the current goal.
     * @param target The id of the target to be added to the list.
     */
    public void add_target(String target) {
        this.targets.add(validate_element_id(target));
    }

    /**
     * Adds a list containing ids of elements to be tapped
     * @param targets List of ids of elements that should be tapped in order to achieve the goal.
     */
    public void add_targets(List<String> targets) {
        // Unlike set_targets, this adds to the existing targets without clearing them.
        for (String target : targets) {
            this.add_target(target);
        }
    }

    /**
     * Validates the current goal following the minimum required standards.
     * @param elements_list List containing the ids of the activity elements to be checked in the current goal.
     */
    public PelvarioResponse validate_goal(List<String> elements_list) {
        PelvarioResponse response = super.validate_goal(elements_list);

        // An empty target list gives NoRelatedElement, and the loop below then does nothing.
        if (this.targets.size() == 0) {
            if (Conf.D) {
                Log.w(LOG_TAG, "Tapping goal without targets");
            }
            response = PelvarioResponse.NoRelatedElement;
        }

        if ( this.targets.contains(ReservedWords.all.toString())) {
            // This side effect replaces "all" with every declared element id. The ids pass through
            // validate_element_id, so a reserved word or a '.' or '$' in elements_list throws
            // here.
            this.set_targets(elements_list);
        } else {
            for (String target : this.targets) {
                // This is an exact match, so each target must appear in elements_list in the same
                // lowercase form.
                if (!elements_list.contains(target)) {
                    if (Conf.D) {
                        Log.w(LOG_TAG, "Element id '" + target + "' marked as a target in goal '" + this.id + "' not declared as an Element.");
                    }
                    response = PelvarioResponse.InvalidId;
                }
            }
        }

        return response;
    }

    /**
     * Gets the JSONObject representation of the current TappingGoal
     * @return JSONObject with the valid values assigned to the current goal.
     * @throws JSONException if an internal JSONException is thrown. Internal use.
     * @see JSONException
     */
    public JSONObject to_json() throws JSONException {
        JSONObject tapping_goal_json = super.to_json();

        JSONObject t_params_json = new JSONObject();
        // An empty target list leaves "targets" out, but "t_params" is still written as an empty
        // object.
        if(this.targets.size() > 0) {
            t_params_json.put("targets", array_to_jsonarray(this.targets));
        }

        tapping_goal_json.put("t_params", t_params_json);

        return tapping_goal_json;
    }
}
