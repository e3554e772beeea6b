package sdk.proxy.component.support

internal class Pairs<F, S>(val first: F, val second: S) {
    companion object {
        /**
         * Convenience method for creating an appropriately typed pair.
         * @param a the first object in the Pair
         * @param b the second object in the pair
         * @return a Pair that is templatized with the types of a and b
         */
        fun <A, B> create(a: A, b: B): Pairs<A, B> {
            return Pairs(a, b)
        }
    }

    override fun equals(o: Any?): Boolean {
        if (o !is Pairs<*, *>) {
            return false
        }
        // Either field of this pair may be null; a null field equals only a null field.
        return ObjectsCompat.equals(o.first, first) && ObjectsCompat.equals(o.second, second)
    }

    override fun hashCode(): Int {
        // XOR of the field hashes, with null counting as 0. XOR is symmetric, so Pairs(a, b) and
        // Pairs(b, a) hash alike.
        return (if (first == null) 0 else first.hashCode()
                ) xor if (second == null) 0 else second.hashCode()
    }

    override fun toString(): String {
        return "Pair{" + first + " " + second + "}"
    }
}
