/*
 * The recipient picker of AddNewAlert and AddNewSMS: the alert twin of CanteenCategoryList, whose
 * code it runs on the staticdata.alert* lists. While it is open the canteen lists hold copies of
 * the alert lists (the two row types have the same fields); on leaving, the list of the edited type
 * is copied back and the canteen lists are restored. AddNewSMS's "AllClass" lists every class of
 * the school and "AllStaff" the staff of every role; they come back as "Class" and "Staff".
 */
package com.valralix.bachpan.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valralix.bachpan.Model.AddAlertCategory;
import com.valralix.bachpan.Model.AddCanteenCategory;
import com.valralix.bachpan.network.response.roledata;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class AlertCategoryList extends CanteenCategoryList {

    ArrayList<AddCanteenCategory> category, sclass, section, student, role, staff;

    static <T> ArrayList<T> copy(ArrayList<?> list, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(list), TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        getIntent().putExtra("type", type.replace("All", ""));
        category = staticdata.canteencategory;
        sclass = staticdata.canteenclass;
        section = staticdata.canteensection;
        student = staticdata.canteenstudent;
        role = staticdata.canteenstudentrole;
        staff = staticdata.canteenstaff;
        staticdata.canteencategory = copy(staticdata.alertcategory, AddCanteenCategory.class);
        staticdata.canteenclass = copy(staticdata.alertclass, AddCanteenCategory.class);
        staticdata.canteensection = copy(staticdata.alertsection, AddCanteenCategory.class);
        staticdata.canteenstudent = copy(staticdata.alertstudent, AddCanteenCategory.class);
        staticdata.canteenstudentrole = copy(staticdata.alertstudentrole, AddCanteenCategory.class);
        staticdata.canteenstaff = copy(staticdata.alertstaff, AddCanteenCategory.class);
        if (type.equals("AllClass")) {
            AddCanteenCategory classes = new AddCanteenCategory();
            classes.setName("Classes");
            staticdata.canteencategory = new ArrayList<>();
            staticdata.canteencategory.add(classes);
        } else if (type.equals("AllStaff")) {
            staticdata.canteenstudentrole = new ArrayList<>();
            for (roledata r : Shared.approlllist) {
                AddCanteenCategory row = new AddCanteenCategory();
                row.setRoleId(r.getRoleId());
                staticdata.canteenstudentrole.add(row);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /** Both ways out (back key and back button) end here, after the choice is saved. */
    @Override
    public void finish() {
        if (selecttype.equals("Category")) {
            staticdata.alertcategory = copy(staticdata.canteencategory, AddAlertCategory.class);
        } else if (selecttype.equals("Class")) {
            staticdata.alertclass = copy(staticdata.canteenclass, AddAlertCategory.class);
        } else if (selecttype.equals("Section")) {
            staticdata.alertsection = copy(staticdata.canteensection, AddAlertCategory.class);
        } else if (selecttype.equals("Student")) {
            staticdata.alertstudent = copy(staticdata.canteenstudent, AddAlertCategory.class);
        } else if (selecttype.equals("Role")) {
            staticdata.alertstudentrole = copy(staticdata.canteenstudentrole, AddAlertCategory.class);
            staticdata.tot_studentrole = Categoriesarr.size();
        } else if (selecttype.equals("Staff")) {
            staticdata.alertstaff = copy(staticdata.canteenstaff, AddAlertCategory.class);
        }
        staticdata.canteencategory = category;
        staticdata.canteenclass = sclass;
        staticdata.canteensection = section;
        staticdata.canteenstudent = student;
        staticdata.canteenstudentrole = role;
        staticdata.canteenstaff = staff;
        super.finish();
    }
}
