package model

/** One attribute of the user: its name, its value and the kind of value. */
class UserAttribute(val name: String, val value: Any, val type: AttributeType)

/** The kinds of attribute value: a plain value or a point in time. */
enum class AttributeType {
    /**
     * The type is kept beside value, which is typed Any and is not checked against it.
     */
    GENERAL,
    TIMESTAMP,
}
