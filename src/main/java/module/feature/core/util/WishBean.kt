/*
 * A plain mutable holder that Gson fills and writes; with the no-argument constructor, any field
 * missing from the JSON keeps the default set here.
 */
package module.feature.core.util

/** One wish as stored (Gson) under "wish"; a new wish has id 0. Completion date fields are 0 while open. */
class WishBean {
    var id = 0
    var date = ""
    var content: String? = ""
    var tags: ArrayList<String>? = null
    var isCompleted = false
    var completeYear = 0
    var completeMonth = 0
    var completeDay = 0
}
