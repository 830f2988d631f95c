(ns flax.core)

(defn -main
  "Prints the command-line arguments on one line, separated by single spaces."
  [& args]
  (println (apply str (interpose " " args))))
